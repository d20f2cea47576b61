/*
 * Feeds LockNumberView a keypad built from the given cells, with positions 9 and 11 hidden and
 * position 10 labelled 0, and turns taps into entries. Every visible key's listener appends its
 * cell to one shared list and passes that list and its size to the ItemClickListener. At four
 * entries the list is cleared after the call, so the next tap starts a new number.
 */
package co.jaldera.unlock.ld624761.controller.setting.numberlock;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.app.listener.ItemClickListener;
import co.jaldera.unlock.ld624761.view.Cell;

import java.util.ArrayList;
import java.util.List;

public class MGridAdapter extends BaseAdapter {

	ItemClickListener clickListener = ItemClickListener.EMPTY;
	/**
	 * Shared by all keys. Receivers get the live list, which is emptied once it reaches
	 * MIN_LOCK_PATTERN_SIZE.
	 */
	List cotiner = new ArrayList(LockNumberUtils.MIN_LOCK_PATTERN_SIZE);
	private List cells;

	public MGridAdapter(Activity act, ItemClickListener listener, List cell) {
		clickListener = listener;
		cells = cell;
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	public Cell getItem(final int position) {
		return (Cell) cells.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		View root = null;
		TextView numberText = null;
		root = LayoutInflater.from(AppContext.context)
				.inflate(R.layout.grid_cell, null);
		numberText = (TextView) root.findViewById(R.id.ali_layer_num);
		// Positions 9 and 11 are made INVISIBLE, so they get no listener but still take up their
		// grid slot.
		if (position != 11 && position != 9) {
			final Cell item = getItem(position);

			// The label is row*3+column+1; for example, row 2 column 0 shows 7. Position 10 is
			// then overwritten with 0.
			numberText.setText("" + (item.getRow() * 3 + item.getColumn() + 1));
			if (position == 10)
				numberText.setText(String.valueOf(0));

			final View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					cotiner.add(item);
					final int currentSize = cotiner.size();
					clickListener.onClick(v, cotiner, currentSize);
					if (currentSize == LockNumberUtils.MIN_LOCK_PATTERN_SIZE) {
						cotiner.clear();
					}
				}
			};
			numberText.setOnClickListener(listener);
		} else {
			root.setVisibility(View.INVISIBLE);
		}
		return root;
	}

}
