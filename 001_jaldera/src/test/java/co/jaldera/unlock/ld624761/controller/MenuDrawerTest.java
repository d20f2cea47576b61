/*
 * Tests each row of the home screen's menu drawer. openHome installs a launcher, opens ActHome,
 * and drains the activities and services it started, so each test reads only the intents its own
 * clicks produce. Notification counts are polled because they change after the click returns.
 */
package co.jaldera.unlock.ld624761.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.ld624761.AppTest;
import co.jaldera.unlock.ld624761.R;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MenuDrawerTest extends AppTest {

	private static final String LOCK = ".service.LockAndUnLockScreenService";
	private ActHome home;

	@Before
	public void openHome() {
		installLauncher();
		home = Robolectric.buildActivity(ActHome.class).setup().get();
		idle();
		while (shadowOf(app).getNextStartedActivity() != null);
		while (shadowOf(app).getNextStartedService() != null);
	}

	private View row(int id) {
		return home.findViewById(id);
	}

	private void awaitNotifications(int count) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Polls until Robolectric's notification manager holds exactly count notifications.
		until(() -> shadowOf(manager).size() == count);
	}

	private static String name(Intent intent) {
		return intent.getComponent().getShortClassName();
	}

	@Test
	public void lockSwitchStopsAndStartsTheServiceAndNotification() throws Exception {
		View switcher = row(R.id.open_or_close_screen).findViewById(R.id.menu_switcher);
		// With the lock on, one notification is posted.
		awaitNotifications(1);
		// Clicking the switcher alone turns the lock off: the setting, the switcher's selection, a
		// stop of the lock service and the removal of its notification all follow.
		switcher.performClick();
		assertFalse(LockSettings.getInstance().isNameToggle());
		assertFalse(switcher.isSelected());
		assertEquals(LOCK, name(shadowOf(app).getNextStoppedService()));
		awaitNotifications(0);
		// Clicking the row itself also toggles, turning the lock back on.
		row(R.id.open_or_close_screen).performClick();
		assertTrue(LockSettings.getInstance().isNameToggle());
		assertTrue(switcher.isSelected());
		assertEquals(LOCK, name(shadowOf(app).getNextStartedService()));
		awaitNotifications(1);
	}

	@Test
	public void notifySwitchFlipsTheSetting() throws Exception {
		View switcher = row(R.id.open_or_close_notify).findViewById(R.id.menu_switcher);
		// The stored flag and the switcher run inverted: a row click stores 1 with the switcher
		// unselected, and a switcher click stores 0 with it selected.
		row(R.id.open_or_close_notify).performClick();
		assertEquals(1, LdProviderUtils.queryInt("is_show_notify"));
		assertFalse(switcher.isSelected());
		switcher.performClick();
		assertEquals(0, LdProviderUtils.queryInt("is_show_notify"));
		assertTrue(switcher.isSelected());
		awaitNotifications(1);
	}

	@Test
	public void oneKeyLockRowSendsTheShortcutToADarkScreen() {
		row(R.id.close_screen).performClick();
		// The shortcut is read from the last broadcast, since opening home sent others first.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent shortcut = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("一键关屏", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// A duplicate extra of false asks the launcher not to add a second copy of the shortcut.
		assertFalse(shortcut.getBooleanExtra("duplicate", true));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(app.getResources().getResourceName(R.drawable.sync_toggle), icon.resourceName);
		assertEquals("一键锁屏快捷方式已创建", ShadowToast.getTextOfLatestToast());
		Intent target = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		ActivityController<?> lock = Robolectric.buildActivity(ActOneKeyLock.class, target).setup();
		// The shortcut's target opens ActOneKeyLock with window brightness 0, and the activity
		// finishes once it is paused and stopped.
		assertEquals(0f, lock.get().getWindow().getAttributes().screenBrightness, 0f);
		lock.pause().stop();
		assertTrue(lock.get().isFinishing());
	}

	@Test
	public void shareRowCopiesTheImageAndOpensAChooser() throws Exception {
		row(R.id.share_app).performClick();
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://downloads.example/app/locker.apk"));
		File image = new File(app.getFilesDir(), "shareImg");
		// The shared stream points at shareImg in the files dir, which is a copy of raw lock_save
		// with the same length.
		assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals(app.getResources().openRawResourceFd(R.raw.lock_save).getLength(), image.length());
	}

	@Test
	public void screenRowsOpenTheirScreensAndDoneFinishes() {
		row(R.id.feed_back).performClick();
		assertEquals(".controller.setting.ActFeedback", name(shadowOf(app).getNextStartedActivity()));
		row(R.id.init_set).performClick();
		assertEquals(".controller.setting.ActInitialSettings", name(shadowOf(app).getNextStartedActivity()));
		row(R.id.set_password).performClick();
		assertEquals(".controller.setting.ActPassLock", name(shadowOf(app).getNextStartedActivity()));
		// The done row closes home itself.
		row(R.id.exit_set).performClick();
		assertTrue(home.isFinishing());
	}
}
