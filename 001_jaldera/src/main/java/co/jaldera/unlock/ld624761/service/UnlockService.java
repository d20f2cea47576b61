/*
 * Hosts the native unlock engine and the lock view, and answers the engine's callbacks. onCreate
 * registers this object as the command, controller and method-run listener, prepares the unlock
 * sound notification, reads the sound and vibration settings, and starts listening to call state.
 * View changes are not made directly: start, stop, reset and the "end" callback post task objects
 * to the handler created in onCreate, so they run in order on that thread. The runMethodGet
 * methods map string names from the engine to settings and stored passwords.
 */
package co.jaldera.unlock.ld624761.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import co.jaldera.extension.LDCocos2dxUnLockService;
import co.jaldera.extension.LDMethodHelper;
import co.jaldera.extension.NativeCallbackCenter;
import co.jaldera.extension.OnCommandEventListener;
import co.jaldera.extension.OnMethodRunningListener;
import co.jaldera.extension.OnScreenShootListener;
import co.jaldera.lib.core.util.AppContext;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.LockType;
import co.jaldera.unlock.ld624761.controller.setting.numberlock.LockNumberUtils;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.app.storage.UnlockController;
import co.jaldera.unlock.app.storage.UnlockServiceHolder;

public class UnlockService extends LDCocos2dxUnLockService implements OnCommandEventListener, OnMethodRunningListener, UnlockController {

	private Handler				handler;
	private boolean				vibrateEnabled = true;
	boolean						notifyEnabled = true;
	/**
	 * inCall is written by CallStateListener and read by ShowUnlockViewTask, which keeps the lock
	 * view hidden during calls.
	 */
	boolean						inCall = false;
	/**
	 * notificationManager and notification are package-visible so that UnlockCompleteTask can post
	 * the unlock sound.
	 */
	NotificationManager			notificationManager;
	Notification				notification;
	private CallStateListener	cslistener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ServiceRegistry.getInstance().register(this);//注册自身
		NativeCallbackCenter.setListener(this);
		UnlockServiceHolder.setController(this);
		LDMethodHelper.setMethodRunListener(this);
		//提示
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		// The sound points at the app's raw resource through an android.resource URI built from
		// the package name and the resource id.
		notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.offline_result);
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		
		LockSettings s = LockSettings.getInstance();
		LockType type = LockType.getLockType(s.getLockType());
		// Both flags are read again in UnlockCompleteTask and in vibrate before each use, so the
		// values set here are replaced at that point.
		notifyEnabled = s.isUnlockSound(type);
		vibrateEnabled = s.isUnlockVibrate(type);
		// This handler must exist before any controller method runs, because start, stop, reset
		// and runMethodGetVoid post to it. It binds to the looper of the thread running onCreate.
		handler = new Handler();
		//电话呼入状态侦听
		cslistener = new CallStateListener(this);
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(cslistener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	@Override
	public void onDestroy() {
		((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(cslistener, PhoneStateListener.LISTEN_NONE);
		ServiceRegistry.getInstance().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public void onEvent(int i) {
		start(this);
		// The engine's unlock type is switched to the event value plus one, sent as a string; for
		// example, event 2 sends "3".
		NativeCallbackCenter.onCommandSend("Command_Change_UnlockType", new String[]{(i + 1) + ""}, this);
	}

	/**
	 * 开始触发锁屏界面的显示
	 */
	@Override
	public void start(Context context) {
		// Posting instead of touching the view directly means callers on any thread have the view
		// change done on the handler's thread.
		handler.post(new ShowUnlockViewTask(this));
	}
	
	/**
	 * 终止解锁程序
	 */
	@Override
	public void stop() {
		handler.post(new TerminateProcessTask(this));
	}
	
	/**
	 * 重置状态
	 */
	@Override
	public void reset() {
		handler.post(new HideUnlockViewTask(this));
	}

	@Override
	public void changeFontInfo(String fontName, String customWord,
							   String fontId, String customToday, String customLunar,
							   String customHoliday,final String notifyContent,
							   OnScreenShootListener listener) {
	}

	@Override
	public void havePhoneCall() {
	
	}

	@Override
	public boolean runMethodGetBoolean(String str, String[] arg1) {
		boolean retBoolean = false;
		// Only "isNumberExists" is recognised; any other name returns false. str must not be null,
		// because equals is called on it.
		if (str.equals("isNumberExists"))
			retBoolean = LockNumberUtils.saveNumberExists();
		return retBoolean;
	}

	@Override
	public int runMethodGetInt(String arg0, String[] arg1) {
		// Always returns 0; no integer queries are answered.
		return 0;
	}

	@Override
	public String runMethodGetString(String str, String[] arg1) {
		String retStr = null;
		// "getPasswordL" reads the stored pattern password and "getPasswordN" the number password.
		// Any other name returns null.
		if (str.equals("getPasswordL")) {
			LockSettings.getInstance();
			retStr = LdProviderUtils.queryString("pattern_password");
		}
		else if (str.equals("getPasswordN")) {
			LockSettings.getInstance();
			retStr = LdProviderUtils.queryString("number_password");
		}
		return retStr;
	}

	@Override
	public void runMethodGetVoid(String str, String[] arg1) {
		/**
		 * 执行结束
		 */
		if (str.equals("end"))
		{
			// "end" queues UnlockCompleteTask on the handler instead of running it on the caller's
			// thread.
			handler.post(new UnlockCompleteTask(this));
		}
		else if ((str.equals("Vibrate")))
		{
			vibrate();
		} 
		else if ((str.equals("VibrateShake"))) 
		{
			LockSettings ls = LockSettings.getInstance();
			LockType type = LockType.getLockType(ls.getLockType());
			// "VibrateShake" uses a single pulse with no delay, then 50 ms on, played once because
			// of the -1.
			vibrateEnabled = ls.isUnlockVibrate(type);
			if (vibrateEnabled)
			{
				long[] pattern = { 0, 50 };
				Vibrator vibrator = (Vibrator) AppContext.context.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(pattern, -1);
			}
		}
	}

	@Override
	public void onCommandStart() {
	
	}
	
	@Override
	public void onCommandEnd() {
	
	}
	
	@Override
	public void onEngineInitialized() {
		// Theme resources live under the app's files directory. The lock type is passed one-based,
		// so stored type 0 is loaded as 1.
		final String themeDir = getFilesDir().toString() + "/ldengine/locker/resource";
		LockSettings s = LockSettings.getInstance();
		loadUnlockResDirAysc(themeDir , true , s.getLockType() + 1);
    }
	
    static {
        // Loads the native cocos2dcpp library when the class is initialised, before any instance
        // runs engine code.
        System.loadLibrary("cocos2dcpp");
    }

    public final void vibrate() {
     	// The vibration setting for the current lock type is read on every call, so toggling it
     	// takes effect without restarting the service.
     	LockSettings s = LockSettings.getInstance();
 		LockType type = LockType.getLockType(s.getLockType());
 		vibrateEnabled = s.isUnlockVibrate(type);
 		if (vibrateEnabled) {
 			// The pattern alternates off and on times in milliseconds: wait 0, vibrate 30, pause
 			// 10, vibrate 5. The -1 means the pattern plays once.
 			long[] pattern = { 0, 30, 10, 5 };
 			Vibrator vibrator = (Vibrator) AppContext.context.getSystemService(Context.VIBRATOR_SERVICE);
 			vibrator.vibrate(pattern, -1);
 		}
 	}

}
