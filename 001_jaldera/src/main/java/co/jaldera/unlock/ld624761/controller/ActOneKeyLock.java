/*
 * Opens a window whose brightness is set to 0 while it shows, and finishes itself as soon as it is
 * stopped.
 */
package co.jaldera.unlock.ld624761.controller;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

public class ActOneKeyLock extends Activity {
	static final int RESULT_ENABLE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBrightness(this, 0);

	}

	@Override
	protected void onStop() {
		// Finishing before super.onStop keeps the activity out of the back stack once it leaves
		// view.
		finish();
		super.onStop();
	}

	/**
	 * 调整屏幕亮度
	 */
	public void setBrightness(Activity activity, int brightness) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.flags |= WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;
		// Maps 0–255 onto the window's 0.0–1.0 scale: 0 gives 0.0, and 255 gives 1.0.
		lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
		activity.getWindow().setAttributes(lp);
		
	}

	public void saveBrightness(Activity activity, int brightness) {
		// Unlike setBrightness, writes the system-wide brightness setting and notifies its
		// observers.
		ContentResolver resolver = activity.getContentResolver();
		Uri uri = android.provider.Settings.System
				.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		android.provider.Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS,
				brightness);
		resolver.notifyChange(uri, null);
	}

}
