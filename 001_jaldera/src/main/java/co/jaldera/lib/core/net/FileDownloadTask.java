/*
 * Runs as a TaskPool task: one HTTP GET whose body is streamed into the file in 8 KB chunks. Each
 * step is posted to a main-looper Handler as a code, which is mapped to a callback there, so
 * callbacks arrive in the order they were posted. onCancel is never called from here.
 */
package co.jaldera.lib.core.net;

import android.content.Context;
import android.os.Handler;

import co.jaldera.base.task.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file over HTTP when run, and reports to its callback on the
 * context's main thread. The last constructor argument is (byte) 0 at every caller and unused.
 */
public final class FileDownloadTask implements Task {
	private final Handler handler;
	private final String url;
	private final File file;
	private final DownloadCallback callback;

	public FileDownloadTask(Context context, String url, File file, DownloadCallback callback, byte mode) {
		// Uses the context's main looper, so context must be non-null; the task keeps only the
		// Handler.
		this.handler = new Handler(context.getMainLooper());
		this.url = url;
		this.file = file;
		this.callback = callback;
	}

	@Override
	public void run() {
		post(0);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// A non-200 status reports onError without onComplete, after onStart has
					// already been posted.
					post(3);
					return;
				}
				InputStream in = conn.getInputStream();
				// Opening the stream replaces any earlier content of the file.
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						// One onProgress per chunk read, with no byte count, so the number of
						// calls depends on how the stream splits the data.
						post(1);
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
			// Posted only after both streams are closed and the connection is dropped; an
			// exception in those steps goes to onError instead.
			post(2);
		} catch (Exception e) {
			post(3);
		}
	}

	private void post(final int what) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Codes are 0 for start, 1 for progress and 2 for complete; any other code, 3
				// here, is an error.
				switch (what) {
				case 0: callback.onStart(); break;
				case 1: callback.onProgress(); break;
				case 2: callback.onComplete(); break;
				default: callback.onError(); break;
				}
			}
		});
	}
}
