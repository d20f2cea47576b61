/*
 * Starts the unlock controller when the screen turns off, or when it turns on while no call is
 * active. It starts the lock service on every broadcast it receives.
 */
package co.jaldera.unlock.ld624761.receiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import co.jaldera.unlock.ld624761.controller.ActLockScreen;
import co.jaldera.unlock.app.storage.UnlockServiceHolder;
import co.jaldera.unlock.ld624761.service.LockAndUnLockScreenService;

/**点亮手机屏 */
public class UnLockScreenReceiver extends LDBaseReceiver {


	/**
	 * 初始化pendingintent
	 * */
	private PendingIntent getPendingIntent(Context context) {
		// Targets ActLockScreen with a resource path under the app's files directory and
		// updateScene set; FLAG_UPDATE_CURRENT refreshes the extras of an existing matching
		// PendingIntent.
		PendingIntent pendingIntent=null;
		Intent intent = new Intent();
		intent.setClass(context,
				ActLockScreen.class);
		intent.putExtra(
				"unlockResFilePath",
				context.getFilesDir()
						.toString()
						+ "/ldengine/locker/resource");
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.putExtra("updateScene", true);
		pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
				return pendingIntent;

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
				Log.i("ramsey", "Intent.ACTION_SCREEN_ON");
				UnlockServiceHolder.getController().start(context);
			
			}

		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// Screen-off starts the controller without the call-state check used for screen-on.
			UnlockServiceHolder.getController().start(context);
			
			Log.i("ramsey", "Intent.ACTION_SCREEN_OFF");
		}
		// Runs for any action, including ones matching neither branch.
		context.startService(new Intent(context,LockAndUnLockScreenService.class));
	}
}
