/*
 * Closes the full-screen ad activity when its close view is clicked.
 */
package co.jaldera.unlock.ld624761.ad;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final ActFullAd activity;
	
	CloseClickListener(ActFullAd activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
