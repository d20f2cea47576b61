/*
 * Tests ActSplash and ActLockScreen under Robolectric. The splash must unpack the scene and then
 * start the lock screen after a delay with its extras. The lock screen is started with values
 * stored through the provider and answers engine methods called by name through LDMethodHelper.
 * Its end call finishes it with the sound in notification 1 and a vibration, unless the default
 * type's flags are off.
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
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import co.jaldera.extension.LDMethodHelper;
import co.jaldera.extension.NativeCallbackCenter;
import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.ld624761.controller.ActLockScreen;
import co.jaldera.unlock.ld624761.controller.ActSplash;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The splash unpacks the lock scene, the lock screen answers the engine's calls and ends. */
public class LockScreenTest extends AppTest {

	@Before
	public void resetEngine() throws Exception {
		setStatic(LDMethodHelper.class, "listener", null);
		setStatic(NativeCallbackCenter.class, "listener", null);
	}

	@Test
	public void splashUnpacksSceneAndOpensLockScreen() {
		// setup() runs create, start and resume, and by then the scene is already unpacked under
		// files/ldengine/locker/resource.
		ActSplash splash = Robolectric.buildActivity(ActSplash.class).setup().get();
		String dir = app.getFilesDir() + "/ldengine/locker/resource";
		assertTrue(new File(dir, "locker.xml").exists());
		assertFalse(new File(app.getFilesDir(), "wallpaper.ld").exists());
		assertNull(shadowOf(app).getNextStartedActivity());

		// The lock screen is started only once the main looper advances 500 ms; before that
		// nothing had been started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(ActLockScreen.class.getName(), next.getComponent().getClassName());
		assertEquals(dir, next.getStringExtra("unlockResFilePath"));
		assertTrue(next.getBooleanExtra("updateScene", false));
		assertTrue(splash.isFinishing());
	}

	@Test
	public void engineCallsReturnPasswordsAndEndFinishesWithSoundAndVibration() {
		installLauncher();
		LdProviderUtils.updateValue("pattern_password", "0148");
		LdProviderUtils.updateValue("number_password", "2580");
		ActLockScreen screen = startLockScreen();

		assertEquals("0148", LDMethodHelper.runMethodGetString("getPasswordL", null));
		assertEquals("2580", LDMethodHelper.runMethodGetString("getPasswordN", null));
		assertTrue(LDMethodHelper.runMethodGetBoolean("isNumberExists", null));
		LDMethodHelper.runMethodGetVoid("VibrateShake", null);
		// Vibrator patterns alternate wait and buzz times in ms: {0, 50} is one 50 ms buzz. The
		// {0, 30, 10, 5} pattern that end uses is a 30 ms buzz, a 10 ms pause and a 5 ms buzz.
		assertArrayEquals(new long[] { 0, 50 }, shadowOf(vibrator()).getPattern());

		LDMethodHelper.runMethodGetVoid("end", null);
		assertTrue(screen.isFinishing());
		Notification sound = shadowOf(notifications()).getNotification(1);
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.button_sounds,
				sound.sound.toString());
		assertArrayEquals(new long[] { 0, 30, 10, 5 }, shadowOf(vibrator()).getPattern());
	}

	@Test
	public void endIsSilentWhenTheTypeSaysSoAndNoNumberIsSaved() {
		installLauncher();
		// Here the default type's sound and vibrate flags are switched off, and no number password
		// is stored.
		LdProviderUtils.updateValue("unlock_sound_default", false);
		LdProviderUtils.updateValue("unlock_vibrate_default", false);
		ActLockScreen screen = startLockScreen();

		assertFalse(LDMethodHelper.runMethodGetBoolean("isNumberExists", null));
		LDMethodHelper.runMethodGetVoid("VibrateShake", null);
		LDMethodHelper.runMethodGetVoid("end", null);
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(notifications()).getNotification(1));
		assertFalse(shadowOf(vibrator()).isVibrating());
	}

	private ActLockScreen startLockScreen() {
		// Robolectric records the intent that show() starts rather than launching it, so the
		// activity is built from that intent to receive show()'s extras.
		ActLockScreen.show(app, app.getFilesDir() + "/ldengine/locker/resource", true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(ActLockScreen.class, intent).setup().get();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Vibrator vibrator() {
		return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
	}
}
