package co.jaldera.unlock.ld624761.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.AppTest;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.controller.ActHome;
import co.jaldera.unlock.ld624761.download.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;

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
		DownloadManager downloader = new DownloadManager(app);
		setStatic(DownloadManager.class, "instance", downloader);
		java.lang.reflect.Field field = LockApplication.class.getDeclaredField("configCallback");
		field.setAccessible(true);
		field.set(app, downloader);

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

	private static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle();
		}
		idle();
	}

	/** Opens the home screen and waits for its ad sync to show the ads. */
	private void syncedHome() throws Exception {
		home = Robolectric.buildActivity(ActHome.class).setup().get();
		rows = (ViewGroup) home.findViewById(R.id.layout);
		await(() -> rows.getChildCount() > 0);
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
		await(() -> LockServer.getShowCount("1") == 1 && LockServer.getShowCount("2") == 1);
		List stored = new AdDatabaseHelper(app).queryAll();
		assertEquals(3, stored.size());
		assertEquals(0, LockServer.getShowCount("4"));
	}
}
