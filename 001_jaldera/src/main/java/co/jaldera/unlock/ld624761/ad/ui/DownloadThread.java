/*
 * Runs off the main thread to download the file at PushConfig.appLink into temp.apk under the
 * activity's storageDir. On success it asks the system to open that file as an Android package,
 * which shows the installer.
 */
package co.jaldera.unlock.ld624761.ad.ui;

import android.content.Intent;
import android.net.Uri;

import co.jaldera.unlock.ld624761.ad.push.PushConfig;
import co.jaldera.unlock.ld624761.ad.push.download.FileDownloader;

import java.io.File;

/**
 * 下载线程，下载安装包后启动安装
 */
final class DownloadThread extends Thread{
	private final ActivityDownloadAndInstall activity;

	DownloadThread(ActivityDownloadAndInstall downloadActivity) {
		super();
		this.activity = downloadActivity;
	}

	@Override
	public final void run() {
		// A temp.apk left from an earlier run is removed first.
		File file = new File(activity.storageDir+"/temp.apk");
		if(file.exists()){
			file.delete();
		}
		
		boolean succ = FileDownloader.download(PushConfig.appLink, file.toString());

		if(succ){
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}
}
