/*
 * Exercises the popular-lock download from three starting points: the drawer row through
 * ActPopularLock's JavaScript interface, ActPopularLock opened with no lock and no storage, and
 * DownloadService given two lock intents directly. DownloadService runs in a ServiceController,
 * and the tests watch DownloadManager.instance through listeners of their own, the activities and
 * services the app starts, the toasts and notification 1413, whose RemoteViews they inflate to
 * read.
 */
package co.jaldera.unlock.ld624761.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.LDConst;
import co.jaldera.unlock.ld624761.controller.ActHome;
import co.jaldera.unlock.ld624761.controller.setting.popular.ActPopularLock;
import co.jaldera.unlock.ld624761.download.DownloadManager;
import co.jaldera.unlock.ld624761.download.ResourceType;
import co.jaldera.unlock.ld624761.model.PopularBean;
import co.jaldera.unlock.ld624761.service.DownloadService;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lib.download.core.listener.DownloadListener;
import lib.download.core.task.DownloadTask;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The popular page's download button: DownloadService fetches the lock's apk with a progress notification, then the installer. */
public class PopularDownloadTest extends ServerTest {

	@Before
	public void setUp() throws Exception {
		freshDownloadManager();
	}

	/**
	 * Drains the started activities until one has the given action; those before it are dropped,
	 * and null means the queue ran out, so a caller can poll again.
	 */
	private Intent next(String action) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null && !action.equals(intent.getAction())) {
		}
		return intent;
	}

	@Test
	public void pageDownloadWritesTheApkUpdatesTheNotificationAndOpensTheInstaller() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActHome home = Robolectric.buildActivity(ActHome.class).setup().get();
		View row = home.findViewById(R.id.popular_lock);
		until(() -> row.getVisibility() == View.VISIBLE);
		row.performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		WebView web = Robolectric.buildActivity(ActPopularLock.class, open).setup().get().findViewById(R.id.unlock_content_webview);
		String page = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://downloads.example/lock/101.html", page);
		// Reads the page the WebView loaded and takes the argument of the first
		// unlock.download('...') call in it, the link the page's button passes.
		Matcher button = Pattern.compile("unlock\\.download\\('([^']+)'\\)").matcher(new String(new URL(page).openStream().readAllBytes(), "UTF-8"));
		button.find();
		// The activity is registered under the name unlock, so calling download on it does what
		// the page's button does.
		ActPopularLock unlock = (ActPopularLock) shadowOf(web).getJavascriptInterface("unlock");

		// Clears services started earlier, so the next one read is the one this click starts.
		shadowOf(app).clearStartedServices();
		unlock.download(button.group(1));
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
		// Built from the intent the click started, so the service gets the same url and lock
		// extras.
		ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, service).create();
		// after the service's own listener: holds the engine's worker in onDownloading, so the second click comes while downloading
		CountDownLatch downloading = new CountDownLatch(1), release = new CountDownLatch(1);
		DownloadManager.instance.addListener(new DownloadListener() {
			public void onDownloading(DownloadTask task) {
				downloading.countDown();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
			public void onProgress(DownloadTask task) {}
			public void onCompleted(DownloadTask task) {}
			public void onFailed(DownloadTask task) {}
			public void onCancelled(DownloadTask task) {}
			public void onStatusChanged(DownloadTask task) {}
		});
		// Runs onStartCommand, which starts the transfer on the engine's worker thread; the test
		// then waits until that thread is held in onDownloading.
		download.startCommand(0, 1);
		downloading.await();
		// The second click comes while the first download is held, so the toast below is expected
		// in place of a second download.
		unlock.download(button.group(1));
		idle();
		assertEquals("正在下载中...", ShadowToast.getTextOfLatestToast());
		assertEquals("星空锁屏", text(R.id.progress_nm));
		// Lets the worker go on, so the transfer runs to its end.
		release.countDown();

		File apk = new File(LDConst.UNLOCKER_DIR + "101.apk");
		Intent install = null;
		// The installer is started after completion on a thread the test doesn't control, so it
		// polls every 20 ms for up to 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; install == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
			install = next(Intent.ACTION_VIEW);
		}
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file written for lock 101 must equal the file the server serves for it.
		assertEquals(new String(Files.readAllBytes(new File("../stubs/server/lock/101.apk").toPath()), "UTF-8"),
				new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
		// Progress reaches the notification through tasks on the main looper; running up to 50 of
		// them one by one lets the text reach 100%.
		for (int i = 0; i < 50 && !"100%".equals(text(R.id.progresstext)); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals("100%", text(R.id.progresstext));
		assertEquals("kept at each update", "星空锁屏", text(R.id.progress_nm));
		// Inflating contentView shows the icon drawable is still set after the last update.
		assertNotNull(((ImageView) notification().contentView.apply(app, null).findViewById(R.id.progressimage)).getDrawable());
		// Runs the remaining main-looper tasks, after which notification 1413 is expected to be
		// gone.
		idle();
		assertNull("cancelled when done", notification());
	}

	/** Opened without a lock, as the download notification opens it: the page of the server's lock; no storage, no download. */
	@Test
	public void withoutStorageNothingIsDownloaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ActPopularLock unlock = Robolectric.buildActivity(ActPopularLock.class, new Intent(app, ActPopularLock.class)).setup().get();
		WebView web = unlock.findViewById(R.id.unlock_content_webview);
		// The page URL is known only once the server's recommended lock arrives, so the test waits
		// for it before clicking.
		until(() -> "http://downloads.example/lock/101.html".equals(shadowOf(web).getLastLoadedUrl()));
		shadowOf(app).clearStartedServices();
		unlock.download("http://downloads.example/lock/101.apk");
		idle();
		assertEquals("请检查是否插入sd卡", ShadowToast.getTextOfLatestToast());
		// With storage removed, the click must give only the toast and start no DownloadService.
		assertNull(shadowOf(app).getNextStartedService());
	}

	/** A second lock started while the first downloads: each ends with its own apk, an installed one opens its settings; a destroyed service hears no more. */
	@Test
	public void eachOfTwoDownloadsEndsWithItsOwnLock() throws Exception {
		// Installing a package named after lock 102 makes that lock count as installed, so its
		// completion opens that package's ActSetting instead of the installer.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "co.jaldera.unlock.ld624761102";
		shadowOf(app.getPackageManager()).installPackage(installed);
		// Built without an intent; the test calls onStartCommand itself with each lock's intent.
		ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class).create();
		Gate gate = new Gate();
		DownloadManager.instance.addListener(gate);
		gate.hold = true;
		download.get().onStartCommand(lock(101, "http://downloads.example/lock/101.apk"), 0, 1);
		// Waits up to 10 seconds until the gate reports that lock 101 was reached, so 101 is under
		// way when 102 starts.
		assertTrue(gate.reached.tryAcquire(10, TimeUnit.SECONDS));
		download.get().onStartCommand(lock(102, "http://downloads.example/app/locker.apk"), 0, 2);
		// 102 completes first while 101 is held; a service context needs FLAG_ACTIVITY_NEW_TASK to
		// start an activity, hence the flag check.
		assertTrue(gate.completed.tryAcquire(10, TimeUnit.SECONDS));
		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals("co.jaldera.unlock.ld624761102.controller.setting.ActSetting", settings.getComponent().getClassName());
		assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// Releasing the gate lets 101 finish, and its own apk under UNLOCKER_DIR goes to the
		// installer.
		gate.go.release();
		assertTrue(gate.completed.tryAcquire(10, TimeUnit.SECONDS));
		assertEquals(LDConst.UNLOCKER_DIR + "101.apk", next(Intent.ACTION_VIEW).getData().getPath());

		// setStatus restarts the finished 101 download; the gate sees it complete, showing the
		// download ran, while no started activity shows the destroyed service no longer reacts.
		download.destroy();
		DownloadManager.instance.setStatus(101, ResourceType.Apk);
		assertTrue(gate.completed.tryAcquire(10, TimeUnit.SECONDS));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * The bean is built from the same JSON shape the recommend answer uses, with only the id and
	 * url varying between locks.
	 */
	private Intent lock(long id, String url) throws Exception {
		return new Intent(app, DownloadService.class).putExtra("url", url).putExtra("targetBean",
				PopularBean.fromJson(new JSONObject("{\"unlock\":{\"id\":" + id + ",\"title\":\"L\",\"ico\":\"\",\"url\":\"\",\"downcount\":0}}")));
	}

	private Notification notification() {
		// Null when notification 1413 is not posted or was cancelled.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1413);
	}

	private String text(int id) {
		// Inflates the latest posted RemoteViews on each call; throws when no notification is
		// posted, as notification() then gives null.
		return ((TextView) notification().contentView.apply(app, null).findViewById(id)).getText().toString();
	}
}
