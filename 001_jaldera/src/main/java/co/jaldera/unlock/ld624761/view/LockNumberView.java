/*
 * A 3-column GridView holding the twelve cells of a 4 x 3 number pad in row-major order, so
 * position p is cell (p / 3, p % 3). A flag set through setViewEnable gates every touch.
 */
package co.jaldera.unlock.ld624761.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import co.jaldera.unlock.app.listener.ItemClickListener;
import co.jaldera.unlock.ld624761.controller.setting.numberlock.MGridAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The number pad: 4 rows by 3 columns of cells, shown through MGridAdapter.
 */
public class LockNumberView extends GridView {
	private final List cells = new ArrayList();
	private boolean viewEnable = true;

	public LockNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(3);
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 3; c++) {
				cells.add(Cell.of(r, c));
			}
		}
	}

	public void setOnNumberClickListener(ItemClickListener listener) {
		Context context = getContext();
		// The adapter is created only here, with the context passed as an Activity, or null when
		// the context is not one.
		setAdapter(new MGridAdapter(context instanceof Activity ? (Activity) context : null, listener, cells));
	}

	/** While disabled, taps on the pad are ignored. */
	public void setViewEnable(boolean enable) {
		viewEnable = enable;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Because the flag is checked before super is called, a disabled pad passes no event to
		// its cells.
		return viewEnable && super.dispatchTouchEvent(ev);
	}
}
