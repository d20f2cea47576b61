/*
 * Exercises the first-run settings screen. Each click is checked through the next activity
 * Robolectric recorded, and that activity is then built in turn to see where it leads. guidePage
 * loads a guide activity and confirms that its WebView url names a real asset. installApp makes a
 * launcher activity visible to the package manager so the security-app rows appear. The last test
 * walks the three exits through their confirm dialog.
 */
package co.jaldera.unlock.ld624761.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.AppTest;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.controller.setting.*;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class FirstRunSettingsTest extends AppTest {

	private static final String GUIDE = "file:///android_asset/safe_and_guide/guide/";

	private ActInitialSettings open() {
		return Robolectric.buildActivity(ActInitialSettings.class, new Intent(app, ActInitialSettings.class)).setup().get();
	}

	private Intent next() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static int visibility(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	/** The asset page ActGuide loads; on a safe page, clicks bottom_view. */
	private String guidePage(Intent intent, int bottomVisibility) throws Exception {
		ActGuide guide = Robolectric.buildActivity(ActGuide.class, intent).setup().get();
		assertEquals(bottomVisibility, visibility(guide, R.id.bottom_view));
		String url = shadowOf((WebView) guide.findViewById(R.id.webview)).getLastLoadedUrl();
		// Opening the asset throws if the loaded page is not among the assets, so a wrong path
		// fails the test; the stream is closed unread.
		app.getAssets().open(url.substring("file:///android_asset/".length())).close();
		// Only safe pages show bottom_view; its click launches the security app, which the caller
		// reads from the next started activity.
		if (bottomVisibility == View.VISIBLE) {
			guide.findViewById(R.id.bottom_view).performClick();
		}
		return url;
	}

	/** A security app, with a launcher activity. */
	private void installApp(String pkg) {
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// Adds the activity and its MAIN/LAUNCHER filter to Robolectric's package manager, so a
		// launcher query finds the package.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	@Test
	public void closeSystemLockOpensSettingsThenTheStepDialog() {
		ActInitialSettings settings = open();
		assertEquals(View.VISIBLE, visibility(settings, R.id.other_tips));
		assertEquals(View.GONE, visibility(settings, R.id.miui_tips));
		settings.findViewById(R.id.others_first_step).performClick();
		// The first step opens the settings app's screen-lock chooser.
		assertEquals("com.android.settings.ChooseLockGeneric", next().getComponent().getClassName());
		// The step dialog is posted with a 300 ms delay: nothing has started at 299 ms, and the
		// dialog starts after one more millisecond.
		ShadowLooper.idleMainLooper(299, MILLISECONDS);
		assertNull(next());
		ShadowLooper.idleMainLooper(1, MILLISECONDS);
		ActDialog dialog = Robolectric.buildActivity(ActDialog.class, next()).setup().get();
		assertEquals(app.getString(R.string.dialog_message_4), ((TextView) dialog.findViewById(R.id.pormpt)).getText().toString());
		TextView known = (TextView) dialog.findViewById(R.id.i_know);
		assertEquals("我知道了", known.getText().toString());
		known.performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void makerRowsOpenTheirGuidePages() throws Exception {
		ActInitialSettings settings = open();
		int[] rows = { R.id.others_third_guide_lx, R.id.others_third_guide_oppo, R.id.others_third_guide_hw, R.id.others_third_guide_vivo };
		String[] makers = { "lenovo", "oppo", "huawei", "vivo" };
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			// Maker guide pages hide bottom_view, so nothing else is started.
			assertEquals(GUIDE + makers[i] + "/" + makers[i] + "_phone.html", guidePage(next(), View.GONE));
		}
	}

	@Test
	public void stableSettingsShowWithASecurityAppAndOpenItsPage() throws Exception {
		ActInitialSettings settings = open();
		// Without a security app installed, the fourth step and its tip are hidden.
		assertEquals(View.GONE, visibility(settings, R.id.others_forth_step));
		assertEquals(View.GONE, visibility(settings, R.id.miui_tips_2));

		installApp("com.qihoo360.mobilesafe");
		// The screen settles these visibilities when it is created, so it is reopened after the
		// install.
		settings = open();
		assertEquals(View.VISIBLE, visibility(settings, R.id.miui_tips_2));
		settings.findViewById(R.id.others_forth_step).performClick();
		ActLockStable stable = Robolectric.buildActivity(ActLockStable.class, next()).setup().get();
		assertEquals(View.GONE, visibility(stable, R.id.layout_1) | visibility(stable, R.id.layout_3) | visibility(stable, R.id.layout_4));
		stable.findViewById(R.id.layout_2).performClick();
		assertEquals("file:///android_asset/safe_and_guide/safe/360/360.html", guidePage(next(), View.VISIBLE));
		// The bottom_view click inside guidePage started the security app's package.
		assertEquals("com.qihoo360.mobilesafe", next().getComponent().getPackageName());
	}

	@Test
	public void backAndCompleteAskBeforeStartingTheLock() {
		ActInitialSettings settings = open();
		// 0 stands for the back press; each of the three exits must show the same confirm dialog
		// and, on cancel, leave the screen open.
		for (int exit : new int[] { 0, R.id.other_complete_button, R.id.miui_complete_button }) {
			if (exit == 0) {
				settings.onBackPressed();
			} else {
				settings.findViewById(exit).performClick();
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals("贴心提示", ((TextView) dialog.findViewById(R.id.dialog_title_txt)).getText().toString());
			dialog.findViewById(R.id.btn_cancel).performClick();
			assertFalse(dialog.isShowing());
			assertFalse(settings.isFinishing());
		}
		while (shadowOf(app).getNextStartedService() != null);
		settings.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_confirm).performClick();
		assertEquals(".service.LockAndUnLockScreenService", shadowOf(app).getNextStartedService().getComponent().getShortClassName());
		assertTrue(settings.isFinishing());
	}
}
