/*
 * Sends plain HTTP requests built from RequestParams, starting a new thread for each request. get
 * appends the encoded params to the URL, and post writes them as the body. Both go through
 * request, which reads the whole body on HTTP 200 and posts the outcome to a main-looper Handler,
 * so the callback runs on the main thread. The returned RequestHandle holds no state.
 */
package co.jaldera.base.util.http;

import android.os.Handler;
import android.os.Looper;

import co.jaldera.base.util.common.RequestHandle;
import co.jaldera.base.util.common.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP requests on a worker thread; the callback gets onSuccess(body) for HTTP 200,
 * else onFail(), on the main thread.
 */
public final class HttpRequester {

	public static RequestHandle get(String url, RequestParams params, HttpCallback callback) {
		String query = params.toQueryString();
		// An empty query leaves the url as given. Otherwise the query is added directly after a
		// trailing '?', after a new '?' when the url has none, and after '&' in any other case:
		// "a?x=1" with "y=2" gives "a?x=1&y=2".
		if (query.length() > 0) {
			if (url.endsWith("?"))
				url = url + query;
			else
				url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return request(url, null, callback);
	}

	/** Sends the params as an application/x-www-form-urlencoded form. */
	public static RequestHandle post(String url, RequestParams params, HttpCallback callback) {
		return request(url, params.toQueryString(), callback);
	}

	private static RequestHandle request(final String url, final String form, final HttpCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					try {
						// A null form means GET. A non-null form, even an empty one, turns on
						// output, and writing it makes the request a POST.
						if (form != null) {
							conn.setDoOutput(true);
							conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
							OutputStream out = conn.getOutputStream();
							out.write(form.getBytes("UTF-8"));
							out.close();
						}
						if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
							InputStream in = conn.getInputStream();
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							byte[] buf = new byte[4096];
							int n;
							while ((n = in.read(buf)) != -1)
								bytes.write(buf, 0, n);
							in.close();
							// The body is decoded as UTF-8 whatever charset the response declares.
							body = bytes.toString("UTF-8");
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					// An exception while connecting, writing or reading is reported through
					// onFail, the same way as a non-200 status.
					body = null;
				}
				// result is null only after a non-200 status or an exception; a 200 with an empty
				// body gives "" and so reaches onSuccess.
				final String result = body;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null)
							callback.onSuccess(result);
						else
							callback.onFail();
					}
				});
			}
		}).start();
		return new RequestHandle();
	}
}
