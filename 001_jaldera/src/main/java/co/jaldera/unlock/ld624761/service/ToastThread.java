/*
 * Shows a short toast from a new background thread. Looper.prepare gives the thread the message
 * queue that Toast requires, and Looper.loop keeps that thread processing messages.
 */
package co.jaldera.unlock.ld624761.service;

import android.os.Looper;
import android.widget.Toast;

import co.jaldera.lib.core.util.AppContext;

final class ToastThread extends Thread {

	final DownloadService service;
	final String message;

	ToastThread(final DownloadService service, final String msg) {
		super();
		this.service = service;
		this.message = msg;
	}

	@Override
	public final void run() {
		super.run();
		Looper.prepare();
		final Toast toast = Toast.makeText(AppContext.context, this.message, Toast.LENGTH_SHORT);
		toast.show();
		Looper.loop();
	}
}
