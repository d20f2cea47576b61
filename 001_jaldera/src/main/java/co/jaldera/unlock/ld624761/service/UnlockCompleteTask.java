/*
 * Runnable posted when the unlock engine reports "end". It hides the lock view and plays the
 * unlock sound notification if the current lock type enables it. It then vibrates and opens the
 * launcher screen through ActInitialSettings.
 */
package co.jaldera.unlock.ld624761.service;

import android.view.View;

import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.common.LockType;
import co.jaldera.unlock.ld624761.controller.setting.ActInitialSettings;
import co.jaldera.unlock.app.storage.LockSettings;

/**
 * 执行完成后的任务
 *
 */
final class UnlockCompleteTask implements Runnable {

	final UnlockService service;

	UnlockCompleteTask(final UnlockService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		//隐藏视图
		this.service.getUnlockView().setVisibility(View.GONE);
		//是否需要通知声音
		LockSettings s = LockSettings.getInstance();
		LockType type = LockType.getLockType(s.getLockType());
		// The sound setting is read again on every run, so a change made after onCreate takes
		// effect at the next unlock.
		this.service.notifyEnabled = s.isUnlockSound(type);
		if (this.service.notifyEnabled)
			this.service.notificationManager.notify(1, this.service.notification);
		//解锁过程执行振动
		this.service.vibrate();
		ActInitialSettings.showLuancher(LockApplication.instance.getBaseContext());
	}

}
