/*
 * Drives the ad features against a LockServer on port 80 that serves a temporary folder holding
 * the Base64 config, its md5, the ad images and the apks. Each test resets the ad singletons and
 * the download manager, then opens ActHome through syncedHome to run the sync. It then clicks
 * rows, pushes or dialogs, and uses until to wait for the counters LockServer records and for
 * files, toasts and started intents. The Gate field holds a download at a progress step so that
 * back presses and pause clicks land mid-download.
 */
package co.jaldera.unlock.ld624761.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.AppTest;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.ad.push.pushMessageService;
import co.jaldera.unlock.ld624761.controller.ActHome;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LockServer;

/** Ads: the sync from the stand-in ad server, the home-screen ads, their clicks, the full-screen ad. */
public class AdsTest extends AppTest {
	private static final String HOST = "http://app.download.example/app/ad/";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Fixed once per class load, a day ahead, so every served ad is still running whichever test
	 * runs later.
	 */
	private static final long END = System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS;
	private ActHome home;
	private ViewGroup rows;
	private String ads;

	@Before
	public void serveAds() throws Exception {
		// The ad singletons outlive Robolectric's per-test application, so they are nulled before
		// each test and the sync starts from nothing.
		setStatic(AdManager.class, "instance", null);
		setStatic(AdPrefs.class, "prefs", null);
		freshDownloadManager();

		// Four ads in config order 4, 1, 2, 3. Ads 1 and 2 (showtypes 1 and 2) become the
		// home-screen text and banner rows, and the showtype 3 ads 3 and 4 reach the user through
		// the push service. Ad 2 is the only link ad; the others point to apks.
		ads = ad(4, 1, 3, HOST + "4.apk", "Pushed ad") + "," + ad(1, 1, 1, HOST + "1.apk", "Text ad") + ","
				+ ad(2, 2, 2, "http://www.example.com/two", "Banner ad") + "," + ad(3, 1, 3, HOST + "3.apk", "Full ad");
		File dir = new File(tmp.getRoot(), "app/ad");
		new File(tmp.getRoot(), "app/config").mkdirs();
		dir.mkdirs();
		serve("md5-1", ads);
		for (int i = 1; i <= 5; i++) {
			// Image 3 is 2000 px wide, so the full-screen ad must scale it down to the display
			// width; the rest are 40 by 30, and 5.png is ready for the ad a later config adds.
			Bitmap image = Bitmap.createBitmap(i == 3 ? 2000 : 40, 30, Bitmap.Config.ARGB_8888);
			image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(dir, i + ".png")));
		}
		write(new File(dir, "1.apk"), new byte[100000]);
		write(new File(dir, "3.apk"), new byte[100000]);
		write(new File(dir, "4.apk"), new byte[100000]);
		LockServer.start(80, tmp.getRoot());
	}

	@After
	public void stopServer() {
		LockServer.stop();
	}

	/** An ad of the config, ending in a day; ad 4 has no image. */
	private static String ad(int id, int adtype, int showtype, String url, String title) {
		return "{\"id\":" + id + ",\"adtype\":" + adtype + ",\"showtype\":" + showtype + ",\"url\":\"" + url
				+ "\",\"packagename\":\"com.example.ad" + id + "\",\"ico\":\"\",\"img\":\"" + (id == 4 ? "" : HOST + id + ".png")
				+ "\",\"title\":\"" + title + "\",\"desc\":\"About " + title + "\",\"starttime\":\"0\",\"endtime\":\"" + END + "\"}";
	}

	/** Serves the ad config, Base64 of the URL-encoded JSON, and its md5. */
	private void serve(String md5, String ads) throws Exception {
		// Both files are rewritten on each call, so a second call with a new md5 replaces the list
		// that the next sync finds.
		String json = "{\"showgap\":1,\"showed\":0,\"listad\":[" + ads + "]}";
		write(new File(tmp.getRoot(), "app/config/wallad.md5"), md5.getBytes());
		write(new File(tmp.getRoot(), "app/config/wallad.conf"),
				Base64.getEncoder().encode(URLEncoder.encode(json, "UTF-8").getBytes()));
	}

	private static void write(File file, byte[] bytes) throws Exception {
		Files.write(file.toPath(), bytes);
	}

	/** Opens the home screen and waits for its ad sync to show the ads. */
	private void syncedHome() throws Exception {
		home = Robolectric.buildActivity(ActHome.class).setup().get();
		rows = (ViewGroup) home.findViewById(R.id.layout);
		// The sync fills the rows after setup returns, so the test polls until a row appears.
		until(() -> rows.getChildCount() > 0);
	}

	@Test
	public void homeShowsSyncedTextAndBannerAdsAndCountsTheirShows() throws Exception {
		syncedHome();
		View fragment = home.getSupportFragmentManager().findFragmentById(R.id.ad_fragment).getView();
		assertTrue(fragment.isShown());
		// Only ads 1 and 2 become rows; the showtype 3 ads 3 and 4 stay off the home screen.
		assertEquals(2, rows.getChildCount());
		assertTrue(rows.getChildAt(0).findViewById(R.id.ivImg).getBackground() != null);// newest first
		assertEquals("Text ad", ((TextView) rows.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("About Text ad", ((TextView) rows.getChildAt(1).findViewById(R.id.tvResume)).getText().toString());
		until(() -> LockServer.getShowCount("1") == 1 && LockServer.getShowCount("2") == 1);
		List stored = new AdDatabaseHelper(app).queryAll();
		assertEquals("the image-less first ad too", 4, stored.size());
	}

	@Test
	public void secondHomeScreenShowsEachAdItsSyncBroughtOnce() throws Exception {
		syncedHome();
		// Adds ad 5 under a new md5 while the first screen is still open.
		serve("md5-2", ads + "," + ad(5, 2, 1, "http://www.example.com/five", "New ad"));
		ActHome second = Robolectric.buildActivity(ActHome.class).setup().get();
		final ViewGroup shown = (ViewGroup) second.findViewById(R.id.layout);
		// Three rows means ads 1, 2 and 5 each appear once, with the newly synced ad 5 on top.
		until(() -> shown.getChildCount() == 3);
		assertEquals("New ad", ((TextView) shown.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
	}

	@Test
	public void downloadAdDialogStopsOnBackTwiceThenPausesContinuesAndInstalls() throws Exception {
		syncedHome();
		// Registers the Gate as a download listener and arms it, so the download the click starts
		// stops at its next progress step until go is released.
		LockApplication.instance.getDownloadManager().addListener(gate);
		gate.hold = true;
		rows.getChildAt(1).performClick();
		// reached signals that the download is held mid-way; idle then lets the dialog the click
		// posted show.
		assertTrue(gate.reached.tryAcquire(10, TimeUnit.SECONDS));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The first back press only warns with a toast; the second stops the download, which ends
		// once the gate lets the held progress step go.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次，将停止下载...", ShadowToast.getTextOfLatestToast());
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		gate.go.release();
		until(() -> !new File(AdPaths.AD_DIR_PATH + "1.apk").exists());// stopped, the partial file dropped
		assertFalse(dialog.isShowing());
		assertEquals("已停止下载", ShadowToast.getTextOfLatestToast());

		gate.hold = true;
		rows.getChildAt(1).performClick();
		assertTrue(gate.reached.tryAcquire(10, TimeUnit.SECONDS));
		idle();
		final Dialog second = ShadowDialog.getLatestDialog();
		final Button action = (Button) second.findViewById(R.id.btn_download);
		assertEquals("暂停", action.getText().toString());
		// Pause takes effect only at the download's next progress step, so the button shows its
		// waiting label until the gate releases and then its resume label.
		action.performClick();
		assertEquals("请稍候", action.getText().toString());
		gate.go.release();
		until(() -> "继续".equals(action.getText().toString()));
		assertTrue(((TextView) second.findViewById(R.id.txt_size)).getText().toString().endsWith("MB"));
		assertTrue(((TextView) second.findViewById(R.id.txt_percentage)).getText().toString().endsWith("%"));
		// Resuming runs the download to its end, which closes the dialog and opens the package
		// installer on the finished apk.
		action.performClick();
		until(() -> !second.isShowing());
		Intent installer = started(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(AdPaths.AD_DIR_PATH + "1.apk", installer.getData().getPath());
		assertEquals(100000, new File(AdPaths.AD_DIR_PATH + "1.apk").length());
		// Both clicks on the row are counted, although the first download was stopped.
		until(() -> LockServer.getClickCount("1") == 2);
	}

	@Test
	public void downloadAdDialogClosesWithTheNetworkErrorWhenTheApkIsMissing() throws Exception {
		syncedHome();
		new File(tmp.getRoot(), "app/ad/1.apk").delete();
		rows.getChildAt(1).performClick();
		until(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(app.getString(2131296263), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linkAdClickOpensItsUrl() throws Exception {
		syncedHome();
		// Row 0 is the banner link ad, so a click opens its url with ACTION_VIEW instead of
		// starting a download.
		rows.getChildAt(0).performClick();
		assertEquals("http://www.example.com/two", started(Intent.ACTION_VIEW).getDataString());
		until(() -> LockServer.getClickCount("2") == 1);

		// the same ad pushed: ActDownAd opens its url and leaves no blank screen behind
		for (Object bean : new AdDatabaseHelper(app).queryAll())
			if ("2".equals(((AdBean) bean).getId())) LockApplication.instance.setAdConfig((AdBean) bean);
		ActDownAd ad = Robolectric.buildActivity(ActDownAd.class).setup().get();
		assertEquals("http://www.example.com/two", started(Intent.ACTION_VIEW).getDataString());
		assertTrue(ad.isFinishing());
	}

	@Test
	public void pushedFullScreenAdShowsClosesAndHandlesItsClick() throws Exception {
		syncedHome();
		Intent service;
		while (!(service = shadowOf(app).getNextStartedService()).getComponent().getClassName().endsWith("pushMessageService"));
		// The loop just before skips the other services home started until it reaches
		// pushMessageService's intent; the service is then built and started with that intent.
		Robolectric.buildService(pushMessageService.class, service).create().startCommand(0, 1);
		Intent full = started(null);
		assertEquals(ActFullAd.class.getName(), full.getComponent().getClassName());
		ActFullAd ad = Robolectric.buildActivity(ActFullAd.class, full).setup().get();
		ImageView image = (ImageView) ad.findViewById(R.id.ivAdImg);
		// Image 3 is scaled to exactly the display width, which keeps the close button inside the
		// image bounds checked next.
		assertEquals(ad.getResources().getDisplayMetrics().widthPixels, image.getDrawable().getIntrinsicWidth());
		View close = ad.findViewById(R.id.ivClose);
		assertTrue("on the screen", close.getWidth() > 0 && close.getRight() <= image.getWidth());
		until(() -> LockServer.getShowCount("3") == 1);
		ad.findViewById(R.id.ivClose).performClick();
		assertTrue(ad.isFinishing());

		ad = Robolectric.buildActivity(ActFullAd.class, full).setup().get();
		ad.findViewById(R.id.ivAdImg).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Clicking the full-screen ad drops it from the database, leaving three of the four ads.
		assertEquals(3, new AdDatabaseHelper(app).queryAll().size());
		until(() -> LockServer.getClickCount("3") == 1 && !dialog.isShowing());
	}

	@Test
	public void imagelessAdIsANotificationWhoseTapCountsTheClickDownloadsAndDropsTheAd() throws Exception {
		syncedHome();
		// With ad 3 deleted, the push service takes ad 4, which has no image, and posts it as
		// notification 1415 instead of opening a full-screen activity.
		new AdDatabaseHelper(app).deleteAd("3");
		Robolectric.buildService(pushMessageService.class).create().startCommand(0, 1);
		Notification pushed = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1415);
		assertEquals("Pushed ad", shadowOf(pushed).getContentTitle());
		Intent tap = shadowOf(pushed.contentIntent).getSavedIntent();
		assertEquals(ActDownAd.class.getName(), tap.getComponent().getClassName());
		ActDownAd ad = Robolectric.buildActivity(ActDownAd.class, tap).setup().get();
		assertTrue(ad.isFinishing());
		// Opening the tapped ad removes it too: ads 3 and 4 are gone, so two remain.
		assertEquals(2, new AdDatabaseHelper(app).queryAll().size());
		// The tap counts one click and downloads ad 4's full 100000-byte apk.
		until(() -> LockServer.getClickCount("4") == 1 && new File(AdPaths.AD_DIR_PATH + "4.apk").length() == 100000);
	}

	/** The next activity started with this action (null: any). */
	private Intent started(String action) {
		// Intents that do not match are consumed and lost, so a caller cannot return to an earlier
		// one; the method returns null once the queue runs out.
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;)
			if (action == null || action.equals(intent.getAction())) return intent;
		return null;
	}

	/** Holds a download at its next progress until let go, so a click lands mid-download. */
	private final Gate gate = new Gate();
}
