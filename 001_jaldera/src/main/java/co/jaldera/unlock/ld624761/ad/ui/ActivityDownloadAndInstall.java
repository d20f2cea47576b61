/*
 * Picks a storage folder, which is external storage when mounted and otherwise the app's private
 * files folder, then starts the download thread and closes itself at once.
 */
package co.jaldera.unlock.ld624761.ad.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

/**
 * 处理apk下载
 */
public class ActivityDownloadAndInstall extends Activity {

	String storageDir = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String sdPath = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())? Environment.getExternalStorageDirectory().toString() : null;
		if(sdPath!=null&&!"".equals(sdPath)){
			storageDir = sdPath;
		}else{
			storageDir = getFilesDir().toString();
		}

		// The thread reads storageDir, so it must be set before start.
		new DownloadThread(this).start();
		finish();
	}
}
