/*
 * Handles a click on one ad in ActFullAd: an ad with a non-empty id is passed to the activity and
 * then deleted from the local ad table.
 */
package co.jaldera.unlock.ld624761.ad;

import android.text.TextUtils;
import android.view.View;

final class AdItemClickListener implements View.OnClickListener {
	final ActFullAd activity;
	final AdBean ad;

	AdItemClickListener(ActFullAd activity, AdBean ad) {
		this.activity = activity;
		this.ad = ad;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(ad.getId())) {
			activity.handleAdClick(ad);
			activity.dbHelper.deleteAd(ad.getId());
		}
	}
}
