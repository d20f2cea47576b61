package co.jaldera.unlock.ld624761;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import co.jaldera.ldlauncher.PropertiesProvider;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.ld624761.download.DownloadManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.Semaphore;

import lib.download.core.listener.DownloadListener;
import lib.download.core.task.DownloadTask;

import org.junit.Assert;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: a fresh LockApplication, and the host's part of installing 002. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		setStatic(LockSettings.class, "instance", null);
	}

	/** Installs 002 as the host would: its package, and its provider under its authority. */
	protected void installLauncher() {
		PackageInfo info = new PackageInfo();
		info.packageName = "co.jaldera.ldlauncher";
		shadowOf(app.getPackageManager()).installPackage(info);
		Robolectric.setupContentProvider(PropertiesProvider.class, "co.jaldera.unlcok.PropertiesProvider");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for a worker thread's result: runs the main looper until the condition holds, or fails after 10 s. */
	protected static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) Assert.fail("timed out");
			Thread.sleep(20);
		}
	}

	/** A fresh download engine for the app, which keeps the one the first test's application made. */
	protected void freshDownloadManager() throws Exception {
		Field field = LockApplication.class.getDeclaredField("downloadManager");
		field.setAccessible(true);
		field.set(app, DownloadManager.instance = new DownloadManager(app));
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Holds a download at its next progress until let go, so a click lands mid-download; counts completed downloads. */
	public static final class Gate implements DownloadListener {
		public volatile boolean hold;
		public final Semaphore reached = new Semaphore(0), go = new Semaphore(0), completed = new Semaphore(0);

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
			completed.release();
		}

		@Override
		public void onFailed(DownloadTask task) {
		}

		@Override
		public void onStatusChanged(DownloadTask task) {
		}
	}
}
