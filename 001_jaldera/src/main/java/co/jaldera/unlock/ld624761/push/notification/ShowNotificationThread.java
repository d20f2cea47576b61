/*
 * Builds and posts the popular lock layout on a background thread; a null bean does nothing.
 */
package co.jaldera.unlock.ld624761.push.notification;

import android.app.Notification;
import android.os.Looper;

import co.jaldera.unlock.ld624761.model.PopularBean;

final class ShowNotificationThread extends Thread{
	final NotificationHelper helper;
	final PopularBean bean;
	
	ShowNotificationThread(NotificationHelper helper,PopularBean bean){
		this.helper = helper;
		this.bean = bean;
	}
	@Override
	public final void run() {
		if (bean != null) {
			// The looper lives only for the build and post; quitting before loop() makes loop()
			// return, so the thread ends.
			Looper.prepare();
			Notification notification = helper.buildNotification(bean, 2);
			helper.postNotification(notification);
			Looper.myLooper().quit();
			Looper.loop();
		}
	}
}
