/*
 * Tests ActPassLock, the lock style screen, under Robolectric. Without the launcher, choosing a
 * style prompts to install it. With the launcher, helpers open the number or pattern screen that a
 * style button starts for a result, type on the pad, drag across the grid and pass the result
 * back. The tests then read the stored passwords, lock_type and sound/vibrate flags through
 * LdProviderUtils.
 */
package co.jaldera.unlock.ld624761;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.app.storage.UnlockController;
import co.jaldera.unlock.app.storage.UnlockServiceHolder;
import co.jaldera.unlock.ld624761.controller.setting.ActPassLock;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The lock style screen: installing 002, number and pattern passwords, sound and vibrate flags. */
public class PassLockTest extends AppTest {

	@Before
	public void resetController() throws Exception {
		// UnlockService makes itself the controller that ActPassLock and ProviderApkInstalled call
		setStatic(UnlockServiceHolder.class, "controller", UnlockController.DEFAULT);
	}

	private ActivityController<ActPassLock> passLock() {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(ActPassLock.class).setup();
	}

	/** The screen open() ran last. */
	private ActivityController<? extends Activity> opened;

	/** Clicks a style button and runs the screen it starts for a result. */
	private Activity open(ActPassLock pass, int buttonId) throws Exception {
		pass.findViewById(buttonId).performClick();
		Intent started = shadowOf(pass).getNextStartedActivityForResult().intent;
		// The clicked button decides which screen starts, so the class is taken from the started
		// intent's component and the activity is built with that intent.
		Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		opened = Robolectric.buildActivity(type, started).setup();
		Activity act = opened.get();
		idle();
		return act;
	}

	private static void returnTo(ActPassLock pass, Activity act) {
		// The request intent names the opened screen's class, which Robolectric looks up among
		// pending for-result starts to find the request code. The screen's own result code is
		// passed on.
		shadowOf(pass).receiveResult(new Intent(pass, act.getClass()), shadowOf(act).getResultCode(), null);
	}

	/** Taps number keys (1-9, 0) on the pad. */
	private static void type(Activity act, String digits) {
		ViewGroup pad = (ViewGroup) act.findViewById(R.id.auto_locker_matrix_scanner);
		for (char d : digits.toCharArray()) {
			// Digits 1-9 are positions 0-8 and 0 is position 10, the middle cell of the bottom
			// row: '1' gives 0 and '9' gives 8.
			int position = d == '0' ? 10 : d - '1';
			pad.getChildAt(position).findViewById(R.id.ali_layer_num).performClick();
		}
		idle();
	}

	private static String header(Activity act) {
		return ((TextView) act.findViewById(R.id.header_txt)).getText().toString();
	}

	@Test
	public void withoutLauncherPromptsInstall() {
		// No launcher is installed in this test, so the pattern switch shows the install prompt.
		ActPassLock pass = passLock().get();
		pass.findViewById(R.id.pattern_lock_switch).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("设置锁屏需激活锁屏核心组件", ((TextView) dialog.findViewById(R.id.content_txt)).getText().toString());

		// Confirming writes temp.apk to the external cache, opens it with the package-archive MIME
		// type and dismisses the prompt.
		dialog.findViewById(R.id.btn_confirm).performClick();
		File apk = new File(pass.getExternalCacheDir(), "temp.apk");
		assertTrue(apk.length() > 0);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void packageAddedInsertsDefaultsRemovedClears() {
		passLock();
		installLauncher();
		// After package-added, the provider has one properties row and an empty number. After
		// package-removed, the number is empty again and lock_type is 0.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:co.jaldera.ldlauncher")));
		idle();
		Cursor row = app.getContentResolver().query(Uri.parse("content://co.jaldera.unlcok.PropertiesProvider/properties"), null, null, null, null);
		assertEquals(1, row.getCount());
		row.close();
		assertEquals("", LdProviderUtils.queryString("number_password"));

		LdProviderUtils.updateValue("number_password", "1230");
		LdProviderUtils.updateValue("lock_type", 2);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:co.jaldera.ldlauncher")));
		idle();
		assertEquals("", LdProviderUtils.queryString("number_password"));
		assertEquals(0, LdProviderUtils.queryInt("lock_type"));
	}

	@Test
	public void numberCreatedAndConfirmedIsStored() throws Exception {
		installLauncher();
		ActivityController<ActPassLock> controller = passLock();
		ActPassLock pass = controller.get();
		Activity number = open(pass, R.id.num_lock_switch);
		type(number, "1230");
		// The number is saved after a second identical entry confirms it, and the screen then
		// finishes.
		number.findViewById(R.id.btn_right).performClick();
		type(number, "1230");
		number.findViewById(R.id.btn_right).performClick();
		assertTrue(number.isFinishing());
		assertEquals("1230", LdProviderUtils.queryString("number_password"));

		returnTo(pass, number);
		// Pausing and resuming makes the style screen show the result: the number radio is
		// checked, lock_type is 2 and the change message appears.
		controller.pause().resume();
		assertTrue(((RadioButton) pass.findViewById(R.id.num_lock_switch)).isChecked());
		assertEquals(2, LdProviderUtils.queryInt("lock_type"));
		assertEquals(pass.getString(R.string.ld_pass_change_result), ((TextView) pass.findViewById(R.id.pass_text_result)).getText().toString());
	}

	@Test
	public void wrongNumberIsRefused() throws Exception {
		installLauncher();
		ActPassLock pass = passLock().get();
		Activity number = open(pass, R.id.num_lock_switch);
		type(number, "1230");
		number.findViewById(R.id.btn_right).performClick();
		type(number, "4567");
		// A mismatch shows the wrong-number header and disables the confirm button until the
		// confirm prompt returns 1.5 s later; nothing is stored.
		assertEquals(number.getString(R.string.lock_number_wrong), header(number));
		assertFalse(number.findViewById(R.id.btn_right).isEnabled());
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
		assertEquals(number.getString(R.string.lock_number_create_confirm), header(number));
		assertTrue(TextUtils.isEmpty(LdProviderUtils.queryString("number_password")));
		// wrong again, then back before the reset: the reset goes with the screen
		type(number, "4567");
		// The number screen is destroyed while its 1.5 s reset is still pending, and the looper
		// then runs past that time.
		opened.pause().stop().destroy();
		ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);

		// a saved number must be checked first; a wrong one keeps the check screen
		LdProviderUtils.updateValue("number_password", "1230");
		// With a number already saved, the screen first checks it, and a wrong entry keeps the
		// screen open.
		number = open(pass, R.id.num_lock_switch);
		type(number, "9999");
		assertEquals(number.getString(R.string.lock_number_wrong), header(number));
		assertFalse(number.isFinishing());
	}

	/** Drags across the pattern grid's cells, given as row/column pairs. */
	private static void draw(View grid, int... cells) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < cells.length; i += 2) {
			// Points use LockPatternView's centre formula, so each lands on a cell centre: on a
			// 900 x 900 grid, cell (1, 2) is at x 750, y 450.
			float x = grid.getWidth() * (cells[i + 1] + 0.5f) / 3, y = grid.getHeight() * (cells[i] + 0.5f) / 3;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// The first point is a down event and the rest are moves at rising times; an up at the
			// last point ends the gesture.
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
			if (i == cells.length - 2) {
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		idle();
	}

	@Test
	public void patternDrawnTwiceIsStored() throws Exception {
		installLauncher();
		ActPassLock pass = passLock().get();
		Activity pattern = open(pass, R.id.pattern_lock_switch);
		View grid = pattern.findViewById(R.id.lock_pattern_view);
		// A zero width would put every point at 0, so the grid must be laid out first.
		assertTrue(grid.getWidth() > 0);
		draw(grid, 0, 0, 0, 1, 0, 2, 1, 2);
		// The second identical drawing confirms the first; cells (0,0), (0,1), (0,2), (1,2) encode
		// as 1, 2, 3 and 6.
		draw(grid, 0, 0, 0, 1, 0, 2, 1, 2);
		assertTrue(pattern.isFinishing());
		assertEquals("1236", LdProviderUtils.queryString("pattern_password"));

		returnTo(pass, pattern);
		assertTrue(((RadioButton) pass.findViewById(R.id.pattern_lock_switch)).isChecked());
		assertEquals(1, LdProviderUtils.queryInt("lock_type"));
	}

	@Test
	public void soundAndVibrateSurviveReopening() {
		installLauncher();
		ActivityController<ActPassLock> first = passLock();
		CheckBox sound = (CheckBox) first.get().findViewById(R.id.checkbox_is_sound);
		// Sound starts on; both boxes are switched off and must stay off when the screen is
		// reopened.
		assertTrue(sound.isChecked());
		sound.performClick();
		first.get().findViewById(R.id.checkbox_is_vibrate).performClick();
		first.pause().stop().destroy();

		ActPassLock again = passLock().get();
		assertFalse(((CheckBox) again.findViewById(R.id.checkbox_is_sound)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.checkbox_is_vibrate)).isChecked());
		// the default type's flags, 1 = off; the other types' stay on
		assertEquals(1, LdProviderUtils.queryInt("unlock_sound_default"));
		assertEquals(1, LdProviderUtils.queryInt("unlock_vibrate_default"));
		assertEquals(0, LdProviderUtils.queryInt("unlock_vibrate_number"));
	}
}
