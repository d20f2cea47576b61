/*
 * Rebuilds and reposts the counter notification on a background thread.
 */
package co.jaldera.unlock.ld624761.push.notification;

import android.app.Notification;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.app.storage.LockSettings;

final class UpdateNotificationThread extends Thread{
	final NotificationHelper helper;
	UpdateNotificationThread(NotificationHelper helper){
		this.helper = helper;
	}
	@Override
	public final void run() {
		Notification notification = helper.buildNotification(null, 1);
	
		if (notification != null) {
			// The count text is set again from LockSettings after building; unlike the show
			// thread, no looper is prepared here.
			notification.contentView.setTextViewText(R.id.lock_notifi_viewflow_two,
					String.valueOf(LockSettings.getInstance().getScreenCount()));
			helper.postNotification(notification);
		}
	}
}
