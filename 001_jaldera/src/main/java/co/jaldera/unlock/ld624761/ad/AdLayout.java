/*
 * A final LinearLayout subclass whose single protected constructor passes a null context to its
 * superclass.
 */
package co.jaldera.unlock.ld624761.ad;

import android.widget.LinearLayout;

public final class AdLayout extends LinearLayout {

	protected AdLayout() {
		super(null);
	}

}
