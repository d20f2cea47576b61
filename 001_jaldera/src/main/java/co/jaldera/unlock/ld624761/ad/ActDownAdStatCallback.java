/*
 * HTTP callback for ActDownAd's click statistic; both outcomes are ignored, so the stat request's
 * result has no effect.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.base.util.http.HttpCallback;

/**
 * 广告统计
 */
final class ActDownAdStatCallback extends HttpCallback {
	final ActDownAd activity;

	ActDownAdStatCallback(ActDownAd activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFail() {
	}

	@Override
	public final void onSuccess(String content) {
	}
}
