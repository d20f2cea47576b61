/*
 * HTTP callback for FragAD's show and click statistics; both outcomes are ignored.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.base.util.http.HttpCallback;

/**
 * 广告统计
 */
final class FragAdStatCallback extends HttpCallback {
	final FragAD fragment;

	FragAdStatCallback(FragAD fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onFail() {
	}

	@Override
	public final void onSuccess(String content) {
	}
}
