/*
 * Hosts the Cocos2d-x unlock scene. show starts it in a new task, with the resource path and an
 * updateScene flag as extras. Once the view exists, it registers itself for native callbacks and
 * method calls, sets isRun, and prepares the closing sound and vibration from the settings of the
 * current lock type. After the engine initializes, it loads the scene asynchronously. Native code
 * reaches Java by name through the runMethodGet methods. "end" finishes the activity, which plays
 * the sound, vibrates, shows the launcher and calls terminateProcess.
 */
package co.jaldera.unlock.ld624761.controller;

import lib.engine.game.activity.GameActivity;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;

import co.jaldera.extension.LDMethodHelper;
import co.jaldera.extension.NativeCallbackCenter;
import co.jaldera.extension.OnMethodRunningListener;
import co.jaldera.lib.core.util.AppContext;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.LockType;
import co.jaldera.unlock.ld624761.controller.setting.ActInitialSettings;
import co.jaldera.unlock.ld624761.controller.setting.numberlock.LockNumberUtils;
import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.app.storage.LockSettings;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ActLockScreen extends GameActivity implements
		OnMethodRunningListener {

	public static final String ACTION_OPEN_WEATHER = "open_weather_action";

	private static final String METHOD_END = "end";
	private static final String METHOD_GETPASSWORDL = "getPasswordL";
	private static final String METHOD_GETPASSWORDN = "getPasswordN";
	private static final String METHOD_NUMBEREXISTS = "isNumberExists";
	private static final String METHOD_VIBRATE = "Vibrate";
	private static final String METHOD_VIBRATESHAKE = "VibrateShake";
	/**
	 * Both flags start true, are reset from the stored sound and vibrate settings for the lock
	 * type, and are cleared by havePhoneCall.
	 */
	private boolean needToShake = true;
	private boolean needToNifaction = true;

	private NotificationManager notifactionManager = null;
	private Notification notification = null;

	private void initNotifaction() {
		notifactionManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		// The sound is the raw button resource, given as an android.resource URI; posting with id
		// 1 replaces any earlier notification that has the same id.
		notification.sound = Uri.parse("android.resource://" + getPackageName()
				+ "/" + R.raw.button_sounds);
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		
		LockType type = LockType.getLockType(LockSettings.getInstance().getLockType());
		needToNifaction = LockSettings.getInstance().isUnlockSound(type);
		needToShake = LockSettings.getInstance().isUnlockVibrate(type);
	}

	private void playNotificaction() {
		if (needToNifaction) {
			notifactionManager.notify(1, notification);
		}
	}

	private void releaseNotifaction() {
		notifactionManager = null;
		notification = null;
	}

	@Override
	public void finish() {
		super.finish();
		// Order matters: playNotificaction still needs the manager, so releaseNotifaction comes
		// after it, and terminateProcess is issued after every other step.
		isRun = false;
		LDMethodHelper.relase();
		playNotificaction();
		Vibrate();
		ActInitialSettings.showLuancher(LockApplication.instance.getBaseContext());
		releaseNotifaction();
		Cocos2dxHelper.terminateProcess();
	}

	@Override
	public void onEngineInitialized() {
		String unlockResFilePath = getIntent().getStringExtra(
				"unlockResFilePath");
		boolean updateScene = getIntent().getBooleanExtra("updateScene", false);
		
		int type = LockSettings.getInstance().getLockType();
		// A missing path extra gives null, and a missing updateScene gives false. The stored lock
		// type is passed plus one, so 0 becomes 1.
		loadUnlockResDirAysc(unlockResFilePath, updateScene, type + 1);
	}

	/**
	 * Set true when the view is created and false in finish.
	 */
	public static boolean isRun = false;

	@Override
	protected void onFinishedCreateView(Bundle savedInstanceState) {
		super.onFinishedCreateView(savedInstanceState);
		NativeCallbackCenter.setListener(this);
		LDMethodHelper.setMethodRunListener(this);
		isRun = true;
		initNotifaction();
	}

	public static void show(Context context, String unlockResFilePath,
			boolean updateScene) {
		Intent intent = new Intent(context, ActLockScreen.class);
		intent.putExtra("unlockResFilePath", unlockResFilePath);
		intent.putExtra("updateScene", updateScene);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Cocos2dxHelper.onPause();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Cocos2dxHelper.onResume();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int runMethodGetInt(String methodName, String[] params) {
		// Native code gets 0 for every name.
		return 0;
	}

	@Override
	public boolean runMethodGetBoolean(String methodName, String[] params) {
		// Only isNumberExists is recognised; any other name yields false.
		boolean result = false;
		if (methodName.equals(METHOD_NUMBEREXISTS)) {
			result = isNumberExists();
		}
		return result;
	}

	@Override
	public String runMethodGetString(String methodName, String[] params) {
		// Unknown names return null.
		String result = null;
		if (methodName.equals(METHOD_GETPASSWORDL)) {
			result = getPasswordL();
		} else if (methodName.equals(METHOD_GETPASSWORDN)) {
			result = getPasswordN();
		}
		return result;
	}

	@Override
	public void runMethodGetVoid(String methodName, String[] params) {
		// Unknown names are ignored.
		if (methodName.equals(METHOD_END)) {
			end();
		} else if (methodName.equals(METHOD_VIBRATE)) {
			Vibrate();
		} else if (methodName.equals(METHOD_VIBRATESHAKE)) {
			VibrateShake();
		}

	}

	@Override
	public void havePhoneCall() {
		// Also silences the sound and vibration that finish would otherwise play.
		needToNifaction = false;
		needToShake = false;
	}

	public void end() {
		finish();
	}

	public String getPasswordL() {
		LockSettings.getInstance();
		// Reads the stored pattern password from the provider under the key "pattern_password".
		return LdProviderUtils
				.queryString("pattern_password");
	}

	public String getPasswordN() {
		LockSettings.getInstance();
		return LdProviderUtils
				.queryString("number_password");
	}

	public static boolean isNumberExists() {
		return LockNumberUtils.saveNumberExists();
	}

	public void VibrateShake() {
		// Gives one 50 ms pulse, while Vibrate gives 30 ms on, 10 ms off, 5 ms on, 45 ms in all;
		// both do nothing while needToShake is false.
		if (needToShake) {
			Vibrator vibrator = (Vibrator) AppContext.context
					.getSystemService(Context.VIBRATOR_SERVICE);
			long pattern[] = { 0, 50 }; // off on 无震动时间 震动时间
			vibrator.vibrate(pattern, -1); // -1表示不循环
		}
	}

	public void Vibrate() {
		if (needToShake) {
			Vibrator vibrator = (Vibrator) AppContext.context
					.getSystemService(Context.VIBRATOR_SERVICE);
			long pattern[] = { 0, 30, 10, 5 }; // off on 无震动时间 震动时间 无震动时间 震动时间
			vibrator.vibrate(pattern, -1); // -1表示不循环
		}
	}
}
