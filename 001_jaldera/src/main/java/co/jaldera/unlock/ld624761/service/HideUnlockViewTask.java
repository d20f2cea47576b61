/*
 * Runnable that hides the unlock view of the given service when it runs.
 */
package co.jaldera.unlock.ld624761.service;

import android.view.View;

final class HideUnlockViewTask implements Runnable {

	final UnlockService service;

	HideUnlockViewTask(final UnlockService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		// GONE also frees the view's layout space, which INVISIBLE would keep.
		this.service.getUnlockView().setVisibility(View.GONE);
	}

}
