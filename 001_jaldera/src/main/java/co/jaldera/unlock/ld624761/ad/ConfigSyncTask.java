/*
 * Runs on its own thread, started by AdManager.refreshIfDue. It deletes any earlier md5 file,
 * makes sure its folder exists, and downloads the config md5 into that file. Md5DownloadListener
 * then decides whether the full config is fetched.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.lib.core.net.FileDownloadTask;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class ConfigSyncTask implements Runnable {
	final AdManager adManager;
	
	ConfigSyncTask(AdManager ad) {
		super();
		adManager = ad;
	}

	@Override
	public final void run() {
		File file = new File(AdPaths.AD_MD5_PATH);
		if (!file.exists())
			file.getParentFile().mkdirs();
		else {
			file.delete();
			file.getParentFile().mkdirs();
		}
		Md5DownloadListener md5Callback = new Md5DownloadListener(adManager, file);

		ExecutorService pool = Executors.newFixedThreadPool(1);
		pool.execute(new FileDownloadTask(adManager.context, "http://app.download.example/app/config/wallad.md5",
				file, md5Callback, (byte) 0));
		pool.shutdown();
	}
}
