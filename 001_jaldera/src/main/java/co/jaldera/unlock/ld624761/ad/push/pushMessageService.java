/*
 * A started service that does all its work on each start. It reads the stored ads, picks the first
 * one whose show type is neither 1 nor 2, shows it, and then stops itself. The chosen ad is stored
 * as the application's current ad config before either ActFullAd starts or the notification is
 * built.
 */
package co.jaldera.unlock.ld624761.ad.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.ad.ActDownAd;
import co.jaldera.unlock.ld624761.ad.ActFullAd;
import co.jaldera.unlock.ld624761.ad.AdBean;
import co.jaldera.unlock.ld624761.ad.AdDatabaseHelper;

import java.util.List;

/**
 * 推送广告：取最新一条FragAD不展示的广告（showtype非1、2），有图则全屏展示，否则发通知，点击进入ActDownAd
 */
public class pushMessageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The queried list is walked in order, so the newest qualifying ad wins.
		List ads = new AdDatabaseHelper(this).queryAll();// 按_id降序，最新的在前
		for (Object o : ads) {
			AdBean ad = (AdBean) o;
			// Only the first match is shown. With no match nothing is shown, and the service still
			// stops.
			if (ad.getShowType() != 1 && ad.getShowType() != 2) {
				show(ad);
				break;
			}
		}
		stopSelf();
		// Not restarted if killed, since each start finishes its work at once.
		return START_NOT_STICKY;
	}

	private void show(AdBean ad) {
		LockApplication.instance.setAdConfig(ad);
		if (!TextUtils.isEmpty(ad.getImgPath())) {
			startActivity(new Intent(this, ActFullAd.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			return;
		}
		PendingIntent tap = PendingIntent.getActivity(this, 0, new Intent(this, ActDownAd.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// A fixed notification id means a newer push replaces the earlier notification instead of
		// adding a second one.
		Notification notification = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(ad.getTitle())
				.setContentText(ad.getDesc())
				.setContentIntent(tap)
				.setAutoCancel(true)
				.build();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1415, notification);
	}
}
