/*
 * Shows a splash image scaled to screen width and unpacks the lock-screen resources from the
 * bundled asset if they are missing. After 500 ms it opens ActLockScreen on the unpacked resource
 * directory with updateScene true, then finishes. The pending launch lives on _handler, which
 * finish clears.
 */
package co.jaldera.unlock.ld624761.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.app.storage.FileUtils;
import co.jaldera.unlock.app.storage.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActSplash extends Activity {
	private Handler _handler;
	
	@Override
	public void finish() {
		super.finish();
		// Removing all pending callbacks means that a splash finished before 500 ms never launches
		// the lock screen.
		if (_handler != null) _handler.removeCallbacksAndMessages(null);
		_handler = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_main);
		ImageView imageV = (ImageView)findViewById(R.id.splash_image);
		imageV.setImageResource(2131099649);
		
		int imageWidth = MediaUtils.getScreenWidth(this);
		// Integer math keeps the 540:960 ratio, so a width of 720 gives a height of 1280.
		int imageHeight = (int) (imageWidth * 960 / 540);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imageWidth, imageHeight);
		imageV.setLayoutParams(lp);
		_handler = new Handler();
		// Runs synchronously before the delay is posted, so unpacking is done before the 500 ms
		// timer starts.
		zipResource();
		
		_handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				ActLockScreen.show(ActSplash.this, getFilesDir().toString()
						+ "/ldengine/locker/resource",
						true);
				finish();
			}
		}, 500);
	}

	public static void show(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, ActSplash.class);
		act.startActivity(intent);
		
	}

	private void zipResource() {
		String lockFilePath = getFilesDir().toString();
		File file = new File(lockFilePath + "/ldengine/");
		File fileTest = new File(lockFilePath
				+ "/ldengine/locker/resource/locker.xml");
		// Unpacks when either the directory or the locker.xml marker is missing. A failed copy
		// returns early and leaves any existing files in place. Deleting the locker directory
		// first keeps stale files from mixing with new ones.
		if ((!file.exists()) || (!fileTest.exists())) {
			if (!asset2Filse("wallpaper.ld", lockFilePath + "/wallpaper.ld")) return;
			FileUtils.deleteDir(lockFilePath + "/ldengine/locker/");
			FileUtils.unzip(lockFilePath + "/wallpaper.ld", lockFilePath
					+ "/ldengine/locker/");
			new File(lockFilePath + "/wallpaper.ld").delete();
		}
	}

	/** read file from asset And save file as filePath */
	private boolean asset2Filse(String fileName, String filePath) {
		boolean success = false;
		try {
			InputStream inputstream = getAssets().open(fileName);
			File cppSdCard = new File(filePath);
			if (!cppSdCard.exists()) {
				cppSdCard.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(cppSdCard);
			byte[] buffer = new byte[100 * 1024];
			int count = 0;
			while ((count = inputstream.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
				fos.flush();
			}
			fos.close();
			inputstream.close();
			success = true;
		} catch (IOException e3) {
			e3.printStackTrace();
		}
		return success;
	}

}
