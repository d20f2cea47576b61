/*
 * Cancels the shared status bar notification on its own thread.
 */
package co.jaldera.unlock.ld624761.push.notification;

import android.app.NotificationManager;
import android.os.Looper;

final class ClearNotificationThread extends Thread{
	final NotificationHelper helper;
	final NotificationManager manager;
	
	ClearNotificationThread(NotificationHelper helper ,NotificationManager manager){
		this.helper = helper;
		this.manager = manager;
	}

	@Override
	public final void run() {
		Looper.prepare();
		if (manager != null)
			manager.cancel(Integer.MIN_VALUE);
		// Quitting before loop() lets loop() return at once, ending the thread.
		Looper.myLooper().quit();
		Looper.loop();
	
	}
	
}
