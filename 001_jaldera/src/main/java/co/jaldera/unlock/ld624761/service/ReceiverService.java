/*
 * Keeps a ComputeLockCountReceiver registered for screen-on broadcasts from onCreate until
 * onDestroy, and onDestroy tolerates the receiver having already been unregistered.
 */
package co.jaldera.unlock.ld624761.service;

import android.content.Intent;
import android.content.IntentFilter;

import co.jaldera.unlock.ld624761.receiver.ComputeLockCountReceiver;

/**
 * 亮屏计数服务
 */
public class ReceiverService extends BaseService {

	private ComputeLockCountReceiver receiver;

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new ComputeLockCountReceiver();
		// Screen-on reaches only receivers registered at run time, so it is registered here.
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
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
