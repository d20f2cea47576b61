/*
 * Tests the lock services under Robolectric by sending broadcasts to the application and idling
 * the main looper. Screen-off must start UnlockService with its overlay, which screen-on, the
 * engine's end call and a ringing call show or hide. Screen-on counts must appear in a
 * notification whose clean button removes it. A kill broadcast must stop services only when it
 * names another process, and boot must start services only while the name toggle is on.
 */
package co.jaldera.unlock.ld624761;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import co.jaldera.extension.LDMethodHelper;
import co.jaldera.extension.NativeCallbackCenter;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.app.storage.UnlockController;
import co.jaldera.unlock.app.storage.UnlockServiceHolder;
import co.jaldera.unlock.ld624761.receiver.ReceiverManager;
import co.jaldera.unlock.ld624761.service.LockAndUnLockScreenService;
import co.jaldera.unlock.ld624761.service.ReceiverService;
import co.jaldera.unlock.ld624761.service.ServiceRegistry;
import co.jaldera.unlock.ld624761.service.UnlockService;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The lock service: screen off/on, the overlay, the counter notification, kill and boot. */
public class LockServiceTest extends AppTest {

	@Before
	public void resetServices() throws Exception {
		setStatic(UnlockServiceHolder.class, "controller", UnlockController.DEFAULT);
		setStatic(ServiceRegistry.class, "instance", null);
		setStatic(ServiceRegistry.class, "services", null);
		setStatic(ReceiverManager.class, "instance", null);
		setStatic(ReceiverManager.class, "registedReceiver", null);
		setStatic(LDMethodHelper.class, "listener", null);
		setStatic(NativeCallbackCenter.class, "listener", null);
		// Drops earlier recorded starts, so getNextStartedService sees only the starts made by
		// this test.
		shadowOf(app).clearStartedServices();
	}

	@Test
	public void screenOffShowsOverlayEndAndRingingCallHideIt() {
		Robolectric.buildService(LockAndUnLockScreenService.class).create();
		// Screen-off reaches the receiver that the lock service registered, and an UnlockService
		// start is recorded; the service is then built from that recorded intent.
		screen(Intent.ACTION_SCREEN_OFF);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UnlockService.class.getName(), started.getComponent().getClassName());
		UnlockService service = Robolectric.buildService(UnlockService.class, started).create().get();
		WindowManager wm = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
		assertTrue(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews().contains(service.getUnlockView()));

		// The overlay is added hidden and is shown by the next screen-on.
		assertEquals(View.GONE, service.getUnlockView().getVisibility());
		screen(Intent.ACTION_SCREEN_ON);
		assertEquals(View.VISIBLE, service.getUnlockView().getVisibility());

		// end hides the overlay and plays offline_result through notification 1 with the {0, 30,
		// 10, 5} vibration; idle first runs the main looper's pending work.
		LDMethodHelper.runMethodGetVoid("end", null);
		idle();
		assertEquals(View.GONE, service.getUnlockView().getVisibility());
		Notification sound = shadowOf(notifications()).getNotification(1);
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.offline_result,
				sound.sound.toString());
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 0, 30, 10, 5 }, shadowOf(vibrator).getPattern());

		screen(Intent.ACTION_SCREEN_OFF);
		assertEquals(View.VISIBLE, service.getUnlockView().getVisibility());
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// While the call state is ringing the overlay is hidden, and a further screen-off leaves
		// it hidden.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(View.GONE, service.getUnlockView().getVisibility());
		screen(Intent.ACTION_SCREEN_OFF);
		assertEquals(View.GONE, service.getUnlockView().getVisibility());
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getMode());
	}

	@Test
	public void screenOnCountsShowInNotificationAndCleanClearsIt() throws Exception {
		// With a stored count of 7 and the last lock a day earlier, the first screen-on shows 1
		// rather than 8, and the next one shows 2.
		LockSettings.getInstance().setScreenCount(7);
		LockSettings.getInstance().setLastLockMillis(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
		Robolectric.buildService(ReceiverService.class).create();
		screen(Intent.ACTION_SCREEN_ON);
		// until keeps idling the looper for up to 10 s, because the notification text is not in
		// place right after the broadcast.
		until(() -> "1".equals(count()));
		screen(Intent.ACTION_SCREEN_ON);
		until(() -> "2".equals(count()));
		// contentView is a RemoteViews; applying it into a FrameLayout inflates real views, so the
		// clean button can be clicked and the count text read.
		View clean = counter().contentView.apply(app, new FrameLayout(app)).findViewById(R.id.lock_notifi_viewflow_five);

		clean.performClick();
		idle();
		until(() -> counter() == null);
	}

	@Test
	public void killFromAnotherProcessStopsServicesNotFromItsOwn() {
		Service lock = Robolectric.buildService(LockAndUnLockScreenService.class).create().get();
		Service count = Robolectric.buildService(ReceiverService.class).create().get();

		// A kill sent through sendKillBroadcast from this process stops neither service, while the
		// same action with another pid in ignore_pid stops both.
		ServiceRegistry.sendKillBroadcast(app);
		idle();
		assertFalse(shadowOf(lock).isStoppedBySelf());
		assertFalse(shadowOf(count).isStoppedBySelf());

		app.sendBroadcast(new Intent("co.jaldera.kill.receiver").putExtra("ignore_pid", Process.myPid() + 1));
		idle();
		assertTrue(shadowOf(lock).isStoppedBySelf());
		assertTrue(shadowOf(count).isStoppedBySelf());
		screen(Intent.ACTION_SCREEN_OFF);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void bootStartsServicesWhileToggleIsOn() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Starts are read after 500 ms of looper time: the lock service first, then UnlockService
		// twice, in that order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(LockAndUnLockScreenService.class.getName(), nextService());
		assertEquals(UnlockService.class.getName(), nextService());
		assertEquals(UnlockService.class.getName(), nextService());

		LockSettings.getInstance().setNameToggle(false);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(shadowOf(app).getNextStartedService());
	}

	private void screen(String action) {
		app.sendBroadcast(new Intent(action));
		idle();
	}

	private String nextService() {
		return shadowOf(app).getNextStartedService().getComponent().getClassName();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification counter() {
		return shadowOf(notifications()).getNotification(Integer.MIN_VALUE);
	}

	/** The count the notification shows, or null while there is none. */
	private String count() {
		Notification n = counter();
		return n == null ? null : ((TextView) n.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.lock_notifi_viewflow_two)).getText().toString();
	}
}
