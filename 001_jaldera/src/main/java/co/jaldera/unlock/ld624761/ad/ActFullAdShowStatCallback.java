/*
 * A SimpleCallback tied to an ActFullAd whose success and failure handlers both do nothing, so the
 * request's outcome is dropped.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.lib.core.net.SimpleCallback;

final class ActFullAdShowStatCallback extends SimpleCallback {
	final ActFullAd activity;

	ActFullAdShowStatCallback(ActFullAd activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onFailure(String msg) {
	}
}
