/*
 * Swaps a new check or create number fragment into R.id.container with a fade, without adding a
 * back stack entry. A null manager does nothing.
 */
package co.jaldera.unlock.ld624761.controller.setting.numberlock;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import co.jaldera.unlock.ld624761.R;

public class NumberNavigater {

	static void gotoCheckNumber(FragmentManager fm) {
		if (fm != null) {
			FragmentTransaction tx = fm.beginTransaction();
			tx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			tx.replace(R.id.container, new FragCheckNumber());
			tx.commit();
		}
	}
	
	static void gotoCreateNumber(FragmentManager fm) {
		if (fm != null) {
			FragmentTransaction tx = fm.beginTransaction();
			tx.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
			tx.replace(R.id.container, new FragCreateNumber());
			tx.commit();
		}
	}
}
