/*
 * Keeps an UnLockScreenReceiver registered for screen-on and screen-off from onCreate to
 * onDestroy. Android delivers these two broadcasts only to receivers registered at run time, not
 * to receivers declared in the manifest.
 */
package co.jaldera.unlock.ld624761.service;

import android.content.Intent;
import android.content.IntentFilter;

import co.jaldera.unlock.ld624761.receiver.UnLockScreenReceiver;

/**
 * 锁屏服务: 运行时侦听亮屏和灭屏
 */
public class LockAndUnLockScreenService extends BaseService {

	private UnLockScreenReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new UnLockScreenReceiver();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		try {
			unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			// 已由ExclusiveReceiver注销
		}
		super.onDestroy();
	}

}
