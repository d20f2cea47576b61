package co.jaldera.unlock.ld624761.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import lib.download.core.listener.DownloadListener;
import lib.download.core.task.DownloadTask;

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
	private ActHome home;
	private ViewGroup rows;

	@Before
	public void serveAds() throws Exception {
		setStatic(AdManager.class, "instance", null);
		setStatic(AdPrefs.class, "prefs", null);
		freshDownloadManager();

		long now = System.currentTimeMillis();
		String json = "{\"showgap\":1,\"showed\":0,\"listad\":["
				+ ad(1, 1, 1, HOST + "1.apk", "Text ad", now + 86400000L) + ","
				+ ad(2, 2, 2, "http://www.example.com/two", "Banner ad", now + 86400000L) + ","
				+ ad(3, 1, 3, HOST + "3.apk", "Full ad", now + 86400000L) + ","
				+ ad(4, 2, 1, "http://www.example.com/four", "Old ad", now - 1000L) + "]}";
		File dir = new File(tmp.getRoot(), "app/ad");
		new File(tmp.getRoot(), "app/config").mkdirs();
		dir.mkdirs();
		write(new File(tmp.getRoot(), "app/config/wallad.md5"), "md5-1".getBytes());
		write(new File(tmp.getRoot(), "app/config/wallad.conf"),
				Base64.getEncoder().encode(URLEncoder.encode(json, "UTF-8").getBytes()));
		for (int i = 1; i <= 4; i++) {
			Bitmap image = Bitmap.createBitmap(i == 3 ? 2000 : 40, 30, Bitmap.Config.ARGB_8888);
			image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(new File(dir, i + ".png")));
		}
		write(new File(dir, "1.apk"), new byte[100000]);
		write(new File(dir, "3.apk"), new byte[100000]);
		LockServer.start(80, tmp.getRoot());
	}

	@After
	public void stopServer() {
		LockServer.stop();
	}

	private static String ad(int id, int adtype, int showtype, String url, String title, long end) {
		return "{\"id\":" + id + ",\"adtype\":" + adtype + ",\"showtype\":" + showtype + ",\"url\":\"" + url
				+ "\",\"packagename\":\"com.example.ad" + id + "\",\"ico\":\"\",\"img\":\"" + HOST + id
				+ ".png\",\"title\":\"" + title + "\",\"desc\":\"About " + title + "\",\"starttime\":\"0\",\"endtime\":\"" + end + "\"}";
	}

	private static void write(File file, byte[] bytes) throws Exception {
		Files.write(file.toPath(), bytes);
	}

	/** Opens the home screen and waits for its ad sync to show the ads. */
	private void syncedHome() throws Exception {
		home = Robolectric.buildActivity(ActHome.class).setup().get();
		rows = (ViewGroup) home.findViewById(R.id.layout);
		until(() -> rows.getChildCount() > 0);
	}

	@Test
	public void homeShowsSyncedTextAndBannerAdsAndCountsTheirShows() throws Exception {
		syncedHome();
		View fragment = home.getSupportFragmentManager().findFragmentById(R.id.ad_fragment).getView();
		assertTrue(fragment.isShown());
		assertEquals(2, rows.getChildCount());
		assertTrue(rows.getChildAt(0).findViewById(R.id.ivImg).getBackground() != null);// newest first
		assertEquals("Text ad", ((TextView) rows.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("About Text ad", ((TextView) rows.getChildAt(1).findViewById(R.id.tvResume)).getText().toString());
		until(() -> LockServer.getShowCount("1") == 1 && LockServer.getShowCount("2") == 1);
		List stored = new AdDatabaseHelper(app).queryAll();
		assertEquals(3, stored.size());
		assertEquals(0, LockServer.getShowCount("4"));
	}

	@Test
	public void downloadAdDialogStopsOnBackTwiceThenPausesContinuesAndInstalls() throws Exception {
		syncedHome();
		LockApplication.instance.getConfigCallback().addListener(gate);
		gate.hold = true;
		rows.getChildAt(1).performClick();
		assertTrue(gate.reached.tryAcquire(10, TimeUnit.SECONDS));
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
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
		action.performClick();
		assertEquals("请稍候", action.getText().toString());
		gate.go.release();
		until(() -> "继续".equals(action.getText().toString()));
		assertTrue(((TextView) second.findViewById(R.id.txt_size)).getText().toString().endsWith("MB"));
		assertTrue(((TextView) second.findViewById(R.id.txt_percentage)).getText().toString().endsWith("%"));
		action.performClick();
		until(() -> !second.isShowing());
		Intent installer = started(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(AdPaths.AD_DIR_PATH + "1.apk", installer.getData().getPath());
		assertEquals(100000, new File(AdPaths.AD_DIR_PATH + "1.apk").length());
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
		rows.getChildAt(0).performClick();
		assertEquals("http://www.example.com/two", started(Intent.ACTION_VIEW).getDataString());
		until(() -> LockServer.getClickCount("2") == 1);
	}

	@Test
	public void pushedFullScreenAdShowsClosesAndHandlesItsClick() throws Exception {
		syncedHome();
		Intent service;
		while (!(service = shadowOf(app).getNextStartedService()).getComponent().getClassName().endsWith("pushMessageService"));
		Robolectric.buildService(pushMessageService.class, service).create().startCommand(0, 1);
		Intent full = started(null);
		assertEquals(ActFullAd.class.getName(), full.getComponent().getClassName());
		ActFullAd ad = Robolectric.buildActivity(ActFullAd.class, full).setup().get();
		ImageView image = (ImageView) ad.findViewById(R.id.ivAdImg);
		assertEquals(ad.getResources().getDisplayMetrics().widthPixels, image.getDrawable().getIntrinsicWidth());
		until(() -> LockServer.getShowCount("3") == 1);
		ad.findViewById(R.id.ivClose).performClick();
		assertTrue(ad.isFinishing());

		ad = Robolectric.buildActivity(ActFullAd.class, full).setup().get();
		ad.findViewById(R.id.ivAdImg).performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(2, new AdDatabaseHelper(app).queryAll().size());
		until(() -> LockServer.getClickCount("3") == 1 && !dialog.isShowing());
	}

	@Test
	public void downAdCountsTheClickDownloadsAndDropsTheAd() throws Exception {
		syncedHome();
		LockApplication.instance.setAdConfig((AdBean) new AdDatabaseHelper(app).queryAll().get(0));
		ActDownAd ad = Robolectric.buildActivity(ActDownAd.class).setup().get();
		assertTrue(ad.isFinishing());
		assertEquals(2, new AdDatabaseHelper(app).queryAll().size());
		until(() -> LockServer.getClickCount("3") == 1 && new File(AdPaths.AD_DIR_PATH + "3.apk").length() == 100000);
	}

	/** The next activity started with this action (null: any). */
	private Intent started(String action) {
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null;)
			if (action == null || action.equals(intent.getAction())) return intent;
		return null;
	}

	/** Holds a download at its next progress until let go, so a click lands mid-download. */
	private final Gate gate = new Gate();

	static final class Gate implements DownloadListener {
		volatile boolean hold;
		final Semaphore reached = new Semaphore(0), go = new Semaphore(0);

		@Override
		public void onProgress(DownloadTask task) {
			if (hold) {
				hold = false;
				reached.release();
				go.acquireUninterruptibly();
			}
		}

		@Override
		public void onDownloading(DownloadTask task) {
		}

		@Override
		public void onCancelled(DownloadTask task) {
		}

		@Override
		public void onCompleted(DownloadTask task) {
		}

		@Override
		public void onFailed(DownloadTask task) {
		}

		@Override
		public void onStatusChanged(DownloadTask task) {
		}
	}
}
