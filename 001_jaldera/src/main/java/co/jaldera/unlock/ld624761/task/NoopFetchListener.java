/*
 * Ignores both outcomes; it backs FetchListener.NOOP so tasks can call their listener without null
 * checks.
 */
package co.jaldera.unlock.ld624761.task;

import co.jaldera.unlock.ld624761.model.PopularBean;

final class NoopFetchListener implements FetchListener {

	@Override
	public final void completedFetch(PopularBean result) {
	}

	@Override
	public final void failFetch(String message) {
	}

}
