/*
 * Turns a finger drag over a 3 x 3 grid into an ordered list of cells and hands a copy to the
 * OnPatternListener when the finger lifts. onTouchEvent passes each touch point to addCellAt,
 * which grows the shared pattern list. onDraw then paints lines between consecutive cells of that
 * list, a trailing line to the finger while drawing is true, and the nine circles, filled when
 * selected.
 */
package co.jaldera.unlock.ld624761.controller.setting.patternlock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import co.jaldera.unlock.ld624761.view.Cell;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of circles; dragging a finger across them joins the cells into a pattern, which is
 * handed to the listener when the finger is lifted.
 */
public class LockPatternView extends View {

	public interface OnPatternListener {
		void onPatternDetected(List<Cell> pattern);
	}

	/**
	 * Cells in touch order with no repeats; cleared by clearPattern, a new touch-down or a cancel.
	 */
	private final List<Cell> pattern = new ArrayList<Cell>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private float touchX, touchY;
	private boolean drawing;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		invalidate();
	}

	/**
	 * Centres sit in the middle of each third: a 900 px wide view puts columns 0, 1 and 2 at 150,
	 * 450 and 750.
	 */
	private float centerX(int column) {
		return getWidth() * (column + 0.5f) / 3;
	}

	private float centerY(int row) {
		return getHeight() * (row + 0.5f) / 3;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight()) / 9f;
	}

	private void addCellAt(float x, float y) {
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				// With a 900 x 900 view the radius is 100, so a touch counts within 130 px of a
				// centre.
				float dx = x - centerX(c), dy = y - centerY(r), hit = radius() * 1.3f;
				Cell cell = Cell.of(r, c);
				if (dx * dx + dy * dy <= hit * hit && !pattern.contains(cell)) {
					if (!pattern.isEmpty()) {
						// a cell passed over between the last one and this one is joined too
						Cell last = pattern.get(pattern.size() - 1);
						// Cells two steps apart in a row, column or diagonal have even sums on
						// both axes, so their midpoint is a cell: (0,0) to (0,2) adds (0,1), and
						// (0,0) to (2,2) adds (1,1). Neighbouring cells give an odd sum and no
						// midpoint.
						Cell mid = (last.getRow() + r) % 2 == 0 && (last.getColumn() + c) % 2 == 0
								? Cell.of((last.getRow() + r) / 2, (last.getColumn() + c) / 2) : null;
						if (mid != null && !pattern.contains(mid)) {
							pattern.add(mid);
						}
					}
					pattern.add(cell);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pattern.clear();
			drawing = true;
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_MOVE:
			// A move event can batch earlier positions; checking each of them keeps a fast swipe
			// from skipping a cell.
			for (int i = 0; i < event.getHistorySize(); i++) {
				addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			addCellAt(touchX, touchY);
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			addCellAt(touchX, touchY);
			if (!pattern.isEmpty() && listener != null) {
				// The listener gets a copy, so a later clear or touch-down does not change the
				// list it keeps.
				listener.onPatternDetected(new ArrayList<Cell>(pattern));
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			pattern.clear();
			break;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = radius();
		paint.setStrokeWidth(radius / 5);
		paint.setColor(Color.WHITE);
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1), b = pattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), paint);
		}
		if (drawing && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, paint);
		}
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				paint.setStyle(pattern.contains(Cell.of(r, c)) ? Paint.Style.FILL : Paint.Style.STROKE);
				canvas.drawCircle(centerX(c), centerY(r), radius, paint);
			}
		}
		paint.setStyle(Paint.Style.STROKE);
	}
}
