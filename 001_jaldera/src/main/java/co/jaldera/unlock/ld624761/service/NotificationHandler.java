/*
 * Draws the download notification for DownloadService on the handler's thread. Message 1 builds
 * the notification, fetches the bitmap for the service's iconUrl, caches it and sets progress to
 * zero. Message 0 rebuilds the notification with the app name, the cached icon and the percentage
 * carried in arg1. Message 2 cancels the notification, and any other what value is ignored.
 */
package co.jaldera.unlock.ld624761.service;

import android.app.Notification;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import co.jaldera.base.platform.image.ImageLoader;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.download.NotificationHelper;

final class NotificationHandler extends Handler {

	final DownloadService service;
	// the lock's icon, loaded once when the notification is created
	private Bitmap icon;

	NotificationHandler(final DownloadService service) {
		super();
		this.service = service;
	}

	@Override
	public final void handleMessage(final Message msg) {
		int targetID = msg.what;
		switch(targetID) {

		// 更新
		case 0: { 
			NotificationHelper nh = this.service.notifier;
			//图标,应用程序名均不更改
			int progress = msg.arg1;
			//更新进度条
			Notification notification = nh.buildNotification();
			// If buildNotification returns null, the update is skipped.
			if (notification != null) {
				notification.contentView.setTextViewText(R.id.progress_nm, this.service.appName);
				// The default drawable is used when message 1 has not run yet or its bitmap came
				// back null.
				if (icon == null) {
					notification.contentView.setImageViewResource(R.id.progressimage, R.drawable.default_image_icon);
				} else {
					notification.contentView.setImageViewBitmap(R.id.progressimage, icon);
				}
				notification.contentView.setProgressBar(R.id.progressbar, 100, progress, false);
				// The label shows the percentage with a sign, so arg1 25 displays "25%".
				notification.contentView.setTextViewText(R.id.progresstext, String.valueOf(progress + "%"));
				nh.show(notification);
			}
			break;
		}

		// 创建
		case 1: {
			NotificationHelper nh = this.service.notifier;
			String appName = this.service.appName;
			String iconUrl = this.service.iconUrl;
			Notification notification = nh.buildNotification();
			if (notification != null) {
				// The bitmap returned here may be null. It is kept in icon so that later progress
				// updates reuse it without loading it again.
				Bitmap bi = ImageLoader.getInstance().loadBitmap(iconUrl);
				icon = bi;
				notification.contentView.setTextViewText(R.id.progress_nm, appName);
				notification.contentView.setProgressBar(R.id.progressbar, 100, 0, false);
				if (bi == null) {
					notification.contentView.setImageViewResource(R.id.progressimage, R.drawable.default_image_icon);
				} else {
					notification.contentView.setImageViewBitmap(R.id.progressimage, bi);
				}
				nh.show(notification);
			}
			break;
		}

		// 取消
		case 2: { 
			NotificationHelper nh = this.service.notifier;
			nh.cancel();
			break;
		}

		}
	}

}
