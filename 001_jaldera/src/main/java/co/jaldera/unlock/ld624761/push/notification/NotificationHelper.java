/*
 * Builds and posts the app's single ongoing status bar notification in one of two layouts: an
 * unlock counter with shortcut buttons, or a popular lock offer with buy and ignore buttons. The
 * public methods do not build on the caller's thread; each starts a short-lived thread (show,
 * clear or update) that calls back into the static buildNotification and postNotification. Both
 * layouts post under the same id, so whichever was posted last replaces the other. Posting happens
 * only while both the name toggle and the show-notify setting in LockSettings are on.
 */
package co.jaldera.unlock.ld624761.push.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.base.platform.image.ImageLoader;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.NotifyEvent;
import co.jaldera.unlock.ld624761.model.PopularBean;
import co.jaldera.unlock.ld624761.controller.ActHome;
import co.jaldera.unlock.ld624761.controller.ActOneKeyLock;
import co.jaldera.unlock.ld624761.controller.setting.popular.ActPopularLock;
import co.jaldera.unlock.ld624761.push.receiver.NotifiReceiver;
import co.jaldera.unlock.app.storage.LockSettings;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helper for the status bar notifications.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class NotificationHelper {
	/**
	 * Created on the first getInstance call and reused for the process; it holds no state of its
	 * own.
	 */
	private static NotificationHelper instance;

	/**
	 * Returns the shared NotificationHelper instance.
	 * */
	public static NotificationHelper getInstance() {
		if (instance == null)
			instance = new NotificationHelper();
		return instance;
	}


	/**
	 * Builds a notification.
	 * 
	 * @param data
	 *            the popular lock shown by the notification, may be null
	 * @param type
	 *            1 builds the unlock counter notification, 2 builds the popular lock notification
	 * */
	static Notification buildNotification(PopularBean data, int type) {
		Context context = AppContext.context;
		Notification notification = null;
		RemoteViews remoteViews = null;
		Intent intent = new Intent();
		// Type 1 reads the screen count from LockSettings at build time and wires three click
		// targets: the one-key lock activity, the home activity, and a Clean broadcast, an action
		// NotifiReceiver answers by clearing the notification.
		if (type == 1) {
			LockSettings settings = LockSettings.getInstance();
			InputStream iconIn = context.getResources()
					.openRawResource(R.raw.res_lock_icon);
			Bitmap iconBmp = BitmapFactory.decodeStream(iconIn);
			try {
				iconIn.close();
			} catch (IOException e) {
			}
			remoteViews = new RemoteViews(context.getPackageName(),
					R.layout.res_lock_layout_main);
			remoteViews.setImageViewBitmap(R.id.lock_notifi_viewflow_one,
					iconBmp);
			remoteViews.setTextViewText(R.id.lock_notifi_viewflow_two,
					String.valueOf(settings.getScreenCount()));
			remoteViews.setOnClickPendingIntent(
					R.id.lock_notifi_viewflow_three,
					PendingIntent.getActivity(context, 0, new Intent(context,
							ActOneKeyLock.class),
							PendingIntent.FLAG_UPDATE_CURRENT));
			Intent activityintent = new Intent();
			activityintent.setClass(context, ActHome.class);
			activityintent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			remoteViews.setOnClickPendingIntent(R.id.lock_notifi_viewflow_four,
					PendingIntent.getActivity(context, 0, activityintent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			// 21 serves both as the broadcast's request code and as the extra_clean value.
			int requestCode = 21;
			Intent cleanIntent = new Intent(NotifyEvent.Clean);
			Bundle bundle = new Bundle();
			bundle.putInt("extra_clean", requestCode);
			cleanIntent.putExtras(bundle);
			remoteViews.setOnClickPendingIntent(R.id.lock_notifi_viewflow_five,
					PendingIntent.getBroadcast(context, requestCode,
							cleanIntent, 5));
		} else if (type == 2) {
			// Type 2 dereferences data, so data must not be null; a missing icon bitmap falls back
			// to the launcher icon.
			intent = new Intent(context, ActPopularLock.class);
			Bitmap iconBitmap = ImageLoader.getInstance().loadBitmap(data.getIcon());

			remoteViews = new RemoteViews(context.getPackageName(), R.layout.res_lock_layout_common);
			remoteViews.setTextViewText(2131165320, data.getTitle());
			// The second text is the download count followed by a fixed suffix.
			remoteViews.setTextViewText(2131165321,
					data.getDownloadCount() + "人下载");
			if (iconBitmap == null)
				remoteViews.setImageViewResource(R.id.lock_notifi_viewflow_one, R.drawable.ic_launcher);
			else
				remoteViews.setImageViewBitmap(R.id.lock_notifi_viewflow_one, iconBitmap);
			Intent buyintent = new Intent(context, ActPopularLock.class);
			buyintent.putExtra("bean", data);
			remoteViews.setOnClickPendingIntent(R.id.lock_notifi_je_buy,
					PendingIntent.getActivity(context, 0, buyintent, PendingIntent.FLAG_UPDATE_CURRENT));
			// broadcast that ignores this lock
			int requestCode = 20;
			Intent ignoreintent = new Intent();
			ignoreintent.setClass(AppContext.context, NotifiReceiver.class);
			ignoreintent.setAction(NotifyEvent.Ignore);
			// NotifiReceiver reads this back with getLong and stores it as the ignored lock id,
			// which showNotification then skips.
			ignoreintent.putExtra("ignore_lockid", data.getId());
			Bundle bundle = new Bundle();
			bundle.putInt("extra_ignore", requestCode);
			ignoreintent.putExtras(bundle);
			remoteViews.setOnClickPendingIntent(R.id.lock_notifi_je_refuse,
					PendingIntent.getBroadcast(context, requestCode, ignoreintent,
							4));
		}

		// For type 1 the intent is still the empty one created at the top, so only the flag is
		// added; for type 2 it targets ActPopularLock and carries the bean.
		if (data != null)
			intent.putExtra("bean", data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ONE_SHOT lets the content tap fire only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_ONE_SHOT);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		    Notification.Builder builder = new Notification.Builder(context);
		    builder.setContent(remoteViews);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentIntent(pendingIntent);
			builder.setAutoCancel(false);
			
			notification = builder.build();
			// Assignment, not OR, so the ongoing flag replaces any flags build() set and the user
			// cannot swipe the notification away.
			notification.flags = Notification.FLAG_ONGOING_EVENT;

		} else {
			
			notification = new Notification();
			
			notification.icon = R.drawable.ic_launcher;
			notification.when = System.currentTimeMillis();
			notification.contentIntent = pendingIntent;
			notification.contentView = remoteViews;
			notification.flags = Notification.FLAG_ONGOING_EVENT;
		}

		return notification;
	}

	/**
	 * Shows the notification when the settings allow it.
	 * */
	static void postNotification(Notification notification) {
		LockSettings settings = LockSettings.getInstance();
		// Nothing is posted unless both settings are on; otherwise the call is silently dropped.
		if (settings.isNameToggle()) {
			NotificationManager manager = getNotificationManager();
			if (settings.isShowNotify() && manager != null) {
				// One fixed id for both layouts means each post replaces the previous
				// notification.
				manager.notify(Integer.MIN_VALUE, notification);
			}
		}
	}

	/**
	 * Returns the system NotificationManager.
	 * */
	static NotificationManager getNotificationManager() {
		return (NotificationManager) AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Shows the popular lock notification unless the lock was ignored.
	 * */
	public final void showNotification(PopularBean data) {
		// Only the single most recently ignored id is compared, so ignoring a second lock lets the
		// first one show again.
		int ignoreId = LockSettings.getInstance().getIgnoreUnlockId();
		if (data.getId() != ignoreId) {
			new ShowNotificationThread(this, data).start();
		}
	}

	/**
	 * Removes the notification.
	 * */
	public final void clearNotification() {
		new ClearNotificationThread(this, getNotificationManager())
				.start();
	}

	public final void refreshNotification() {
		// Rebuilds the type 1 counter layout with the current count, replacing a popular lock
		// notification if one is showing.
		new UpdateNotificationThread(this).start();
	}
}
