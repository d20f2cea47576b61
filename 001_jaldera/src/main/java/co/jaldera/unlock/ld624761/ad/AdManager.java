/*
 * Coordinates ad syncing through one process-wide instance built on the application context.
 * refreshIfDue starts a ConfigSyncTask, whose md5 check may call downloadConfig. The config
 * listener then parses the ads and calls downloadImages, which handles one ad per call using the
 * shared imageIndex. ImageDownloadListener advances the index and calls downloadImages again until
 * the last ad is stored, then notifies the Refreshable listener and resets the index to 0.
 */
package co.jaldera.unlock.ld624761.ad;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.WindowManager;

import co.jaldera.lib.core.net.FileDownloadTask;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdManager {
	public static AdManager instance = null;

	private AdPrefs prefs = null;
	Context context = null;

	AdDatabaseHelper adDb;

	Refreshable listener = null;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams layoutParams = null;
	private AdLayout adCache = null;

	private AdManager(Context context, Refreshable listener) {
		this.context = context;
		this.listener = listener;
		adDb = new AdDatabaseHelper(context);
		prefs = AdPrefs.getInstance(context);
	}

	/**
	 * Returns null for a null context. Otherwise the first call creates the instance, and every
	 * call replaces its listener, so the most recent caller's Refreshable receives the next
	 * refresh.
	 */
	public static AdManager getInstance(Context context,
			Refreshable refreshable) {
		if (context == null) {
			return null;
		}
		if (instance == null) {
			instance = new AdManager(context.getApplicationContext(),
					refreshable);
		}
		instance.listener = refreshable;
		return instance;
	}

	// index of the ad whose image is being downloaded
	int imageIndex = 0;

	/**
	 * Each call handles only ads.get(imageIndex), so imageIndex must be below ads.size(). An ad
	 * without an image is inserted at once; an ad with an image is inserted by
	 * ImageDownloadListener after its download finishes.
	 */
	final void downloadImages(List ads) {
		if (ads == null || ads.size() <= 0)
			return;
		final int total = ads.size();
		String imgUrl = ((AdBean) ads.get(imageIndex)).img;
		if (imgUrl == null || imgUrl.equals("")) {
			// no image: store the ad with an empty image path and go on
			adDb.insertAd((AdBean) ads.get(imageIndex), "");
			if (++imageIndex != total) {
				downloadImages(ads);
			} else {
				listener.refresh();
				imageIndex = 0;
			}
			return;
		}
		// The file name is the URL's last path segment with ".tmp" appended; for example, a URL
		// ending in /pics/a.jpg is saved as AD_DIR_PATH followed by "/a.jpg.tmp".
		final File file = new File(AdPaths.AD_DIR_PATH
				+ imgUrl.substring(imgUrl.lastIndexOf("/"), imgUrl.length())
				+ ".tmp");
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}

		ImageDownloadListener imageListener = new ImageDownloadListener(this,
				ads, file, total);

		// Creates a one-thread pool per download. Calling shutdown lets the queued task run to
		// completion and then releases the thread.
		ExecutorService pool = Executors.newFixedThreadPool(1);
		pool.execute(new FileDownloadTask(context, ((AdBean) ads.get(imageIndex)).getImg(),
				file, imageListener, (byte) 0));
		pool.shutdown();

	}

	private void startConfigSync() {
		ConfigSyncTask configSyncTask = new ConfigSyncTask(this);
		new Thread(configSyncTask).start();
	}

	final void downloadConfig() {
		File file = new File(AdPaths.AD_CONF_PATH);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}

		ConfigDownloadListener configListener = new ConfigDownloadListener(
				this, file);

		ExecutorService pool = Executors.newFixedThreadPool(1);
		pool.execute(new FileDownloadTask(context, "http://app.download.example/app/config/wallad.conf",
				file, configListener, (byte) 0));
		pool.shutdown();

	}

	// syncs on first run, afterwards at most once an hour
	public final void refreshIfDue() {
		// The very first call syncs and clears this flag but records no time, so the second call
		// also syncs, because prefer_time is still 0.
		if (AdPrefs.prefs.getBoolean("prefer_first", true)) {
			AdPrefs.prefs.edit().putBoolean("prefer_first", false)
					.commit();
			startConfigSync();
			return;
		}
		long lastTime = AdPrefs.prefs.getLong(
				"prefer_time", 0L);
		// The time is saved when a sync starts rather than when it succeeds, so the next sync
		// waits an hour even if this one fails.
		if (System.currentTimeMillis() - lastTime > DateUtils.HOUR_IN_MILLIS) {
			startConfigSync();
			long currentTime = System.currentTimeMillis();
			AdPrefs.prefs.edit()
					.putLong("prefer_time", currentTime).commit();
		}
	}
}
