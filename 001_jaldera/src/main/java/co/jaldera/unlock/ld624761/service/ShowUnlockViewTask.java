/*
 * Runnable posted by UnlockService.start. It shows the lock view only when the name toggle setting
 * is on and no call is active, sets stable layout flags on the view, and then has the service
 * refresh its layout.
 */
package co.jaldera.unlock.ld624761.service;

import android.view.View;

import co.jaldera.unlock.app.storage.LockSettings;

final class ShowUnlockViewTask implements Runnable {
	
	final UnlockService service;
	
	ShowUnlockViewTask(final UnlockService service){
		this.service = service;
	}

	@Override
	public void run() {
		if (LockSettings.getInstance().isNameToggle() && !this.service.inCall) {
			this.service.getUnlockView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			this.service.getUnlockView().setVisibility(View.VISIBLE);
			this.service.updateViewLayout();
		}
	}

}
