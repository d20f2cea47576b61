/*
 * Hosts the number-lock setup screen by swapping a check fragment or a create fragment into its
 * container through NumberNavigater, setting the title first. The check fragment calls
 * gotoCreateNumber after a correct entry, so an existing number has to be entered before it can be
 * replaced.
 */
package co.jaldera.unlock.ld624761.controller.setting.numberlock;

import android.app.Activity;
import android.os.Bundle;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.controller.ActLockBase;

public class ActNumber extends ActLockBase {
	@Override
	protected ActNav getActNav() {
		return ActNav.Default;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.act_number;
	}
	
	public final void gotoCheckNumber() {
		resetTtitleText(R.string.setting_pattern_title);
		NumberNavigater.gotoCheckNumber(getSupportFragmentManager());
	}
	
	public final void gotoCreateNumber() {
		resetTtitleText(R.string.lock_number_create_title);
		NumberNavigater.gotoCreateNumber(getSupportFragmentManager());
	}
	
	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed, so backing out reports RESULT_OK rather
		// than the default canceled result.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		// A non-empty stored string counts as an existing number.
		if (LockNumberUtils.saveNumberExists()) {
			gotoCheckNumber();
		}
		else {
			gotoCreateNumber();
		}
	}

	@Override
	protected void release() {

	}


}
