package co.jaldera.base.util.http;

/** The outcome of an HttpRequester request, delivered on the main thread. */
public abstract class HttpCallback {

	/** HTTP 200 with the response body. */
	public abstract void onSuccess(String content);

	/** Any other status, or no answer. */
	public abstract void onFail();
}
