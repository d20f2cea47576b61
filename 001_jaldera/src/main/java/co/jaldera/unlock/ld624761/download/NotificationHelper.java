/*
 * Builds and manages a single ongoing status-bar notification. Its custom layout shows the ghost
 * image, and tapping it opens ActPopularLock. buildNotification chooses between
 * Notification.Builder and the field-based Notification by API level. show and cancel both use the
 * fixed id 1413, so a second show replaces the first and cancel removes it. Every method reads
 * AppContext.context, so that must be set before any call.
 */
package co.jaldera.unlock.ld624761.download;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.controller.setting.popular.ActPopularLock;

/**
 * 状态栏小工具
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public final class NotificationHelper {

	
	public static NotificationHelper instance;

	
	
	/**
	 * 创建解锁助手通知消息
	 */
	public static Notification buildNotification(){
		Context context = AppContext.context;
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.sys_notifcation);
		rv.setImageViewResource(R.id.notifyighost, R.drawable.ghost1_loop_normal);
		
        // FLAG_UPDATE_CURRENT reuses a matching pending intent with request code 0 and updates its
        // extras from this intent.
        PendingIntent mContentIntent = PendingIntent.getActivity(context, 0, new Intent(context, ActPopularLock.class), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = null;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){

            Notification.Builder build = new Notification.Builder(context);
            build.setContent(rv);
            build.setSmallIcon(R.drawable.ghost1_loop_normal);
            build.setContentIntent(mContentIntent);
            build.setAutoCancel(false);
            
            notification = build.build();
            // Assigning flags replaces the flags the builder set with FLAG_NO_CLEAR alone, so a
            // clear-all does not dismiss the notification.
            notification.flags = Notification.FLAG_NO_CLEAR;

        }else{
            notification = new Notification();
            notification.icon = R.drawable.ghost1_loop_normal;//状态栏图标显示
            notification.when = System.currentTimeMillis();
            notification.contentIntent = mContentIntent;
            notification.contentView = rv;
            notification.flags = Notification.FLAG_NO_CLEAR;
        }
		return notification;
	}
	
	public static void show(Notification notification){
		NotificationManager nm = getManager();
		// getSystemService can return null, and in that case nothing is shown.
		if(nm!=null){
			nm.notify(1413, notification);
		}
	}
	
	/**
	 * 取消notification
	 */
	public static void cancel(){
		NotificationManager nm = getManager();
		if(nm!=null){
			nm.cancel(1413);
		}
	}

	private static NotificationManager getManager(){
		return (NotificationManager)AppContext.context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
