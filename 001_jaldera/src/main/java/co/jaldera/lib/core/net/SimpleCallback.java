package co.jaldera.lib.core.net;

import co.jaldera.base.util.http.HttpCallback;

/** An HttpCallback that needs no body: success, or failure with a message. */
public abstract class SimpleCallback extends HttpCallback {

	public abstract void onSuccess();

	public abstract void onFailure(String msg);

	@Override
	public void onSuccess(String content) {
		onSuccess();
	}

	@Override
	public void onFail() {
		onFailure("request failed");
	}
}
