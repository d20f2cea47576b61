/*
 * Checks how the recommended lock from LockServer's /lockdata/recommend reaches the user:
 * ActHome's drawer row and the notification it brings, and PushService started from the intent the
 * app queued at start. Both read the notification with id Integer.MIN_VALUE, where the popular
 * lock's layout, res_lock_layout_common, is told apart from res_lock_layout_main.
 */
package co.jaldera.unlock.ld624761.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.controller.ActHome;
import co.jaldera.unlock.ld624761.push.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The server's recommended lock in the drawer's popular row and in the popular notification. */
public class RecommendTest extends ServerTest {

	private Notification notification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(Integer.MIN_VALUE);
	}

	private boolean popularNotificationShown() {
		Notification n = notification();
		// The same id can carry res_lock_layout_main, so only the common layout counts as the
		// popular notification.
		return n != null && n.contentView.getLayoutId() == R.layout.res_lock_layout_common;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void drawerShowsTheServersLockInItsRowAndNotification() throws Exception {
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		View row = home.findViewById(R.id.popular_lock);
		until(() -> row.getVisibility() == View.VISIBLE);
		assertEquals("星空锁屏 超过1200人使用,点击查看", text(row, R.id.menu_sub_title));
		assertEquals(View.VISIBLE, home.findViewById(R.id.popular_hr).getVisibility());
		assertEquals(1, LockSettings.getInstance().getSettingCount());

		until(this::popularNotificationShown);
		View shown = notification().contentView.apply(app, null);
		assertEquals("星空锁屏", text(shown, R.id.lock_name));
		assertEquals("1200人下载", text(shown, R.id.count_download));
		// Waits until no thread is inside ShowNotificationThread's code, so that work has ended
		// before the test returns.
		until(() -> !running("ShowNotificationThread"));
	}

	/** Whether a live thread is inside the named class's code. */
	private static boolean running(String className) {
		// Looks at every frame of every live thread; matching on "." plus the name keeps a class
		// like XShowNotificationThread from counting.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
			for (StackTraceElement frame : stack)
				if (frame.getClassName().endsWith("." + className)) return true;
		return false;
	}

	/** PushService as LockApplication starts it: posts the notification and stops; an ignored lock is not posted again. */
	@Test
	public void pushServicePostsTheNotificationAndIgnoreHidesIt() throws Exception {
		// Skips the other services the app started until PushService's intent; null would mean it
		// was never started.
		Intent started;
		while ((started = shadowOf(app).getNextStartedService()) != null
				&& !started.getComponent().getClassName().equals(PushService.class.getName())) {
		}
		assertNotNull(started);
		ServiceController<PushService> push = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
		// PushService stops itself after posting, so both conditions are awaited together.
		until(() -> shadowOf(push.get()).isStoppedBySelf() && popularNotificationShown());

		View shown = notification().contentView.apply(app, null);
		assertEquals("星空锁屏", text(shown, R.id.lock_name));
		// Clicking the refuse view should record 101 as ignored and take the popular layout off.
		shown.findViewById(R.id.lock_notifi_je_refuse).performClick();
		until(() -> LockSettings.getInstance().getIgnoreUnlockId() == 101 && !popularNotificationShown());

		// A second start with the same intent; with 101 ignored, the popular layout must not come
		// back.
		ServiceController<PushService> again = Robolectric.buildService(PushService.class, started).create().startCommand(0, 2);
		until(() -> shadowOf(again.get()).isStoppedBySelf());
		// The pause and idle give a late post time to show before checking that the id still holds
		// the main layout.
		Thread.sleep(300);
		idle();
		assertEquals(R.layout.res_lock_layout_main, notification().contentView.getLayoutId());
	}
}
