/*
 * Asks for the stored number before it may be replaced. LockNumberView reports each key press
 * through onClick with the shared list of entered cells. The dot row is repainted to show how many
 * digits are in, and once four are in, the list is compared with the stored number. A match hands
 * control to ActNumber's create step, and a miss shows the wrong-number header through
 * updateTitle.
 */
package co.jaldera.unlock.ld624761.controller.setting.numberlock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.app.listener.ItemClickListener;
import co.jaldera.unlock.ld624761.view.LockNumberView;

import java.util.List;

public class FragCheckNumber extends Fragment implements ItemClickListener {
	
	private ViewGroup dotLayout;

	LockNumberView gridView;
	TextView headerTxt;
	
	enum Stage {
		Introduce(R.string.lock_number_unlock_number_tip),
		NumberWrong(R.string.lock_number_wrong);
		int headerTxtId;
		Stage(int headerTxtId) {
			this.headerTxtId = headerTxtId;
		}
	}
	/**
	 * Read by resetHandler to pick the header text; updateTitle writes it before posting the
	 * message.
	 */
	Stage mStage = Stage.Introduce;
	@SuppressLint("HandlerLeak")
	private Handler resetHandler = new Handler() {
		// Runs after updateTitle on the looper of the thread that built the fragment. It shows the
		// header for mStage, re-enables the keypad and whitens every dot, so a wrong entry starts
		// over from empty.
		public void handleMessage(android.os.Message msg) {
			headerTxt.setText(mStage.headerTxtId);
			gridView.setViewEnable(true);
			resetDotLayout();
		}
	};
	
	/**
	 * Whitens all dots, then paints the first num red; for example, num 2 leaves dots 0 and 1 red
	 * and dots 2 and 3 white. It does nothing while the views are unbound.
	 */
	private final void changeDotLayout(int num) {
		if (dotLayout != null) {
			resetDotLayout();
			for (int i = 0; i < num; i++) {
				dotLayout.getChildAt(i).setBackgroundResource(R.drawable.cf_red_punctuation_red);
			}
		}
	}
	
	private final void checkPassword(final List inputCell) {
		// Only a full four-digit entry is checked; shorter lists just move the dots.
		if (inputCell.size() == LockNumberUtils.MIN_LOCK_PATTERN_SIZE) {
			if (LockNumberUtils.checkNumber(inputCell)) {
				final FragmentActivity act = getActivity();
				// The activity may be gone or finishing when the key press arrives; the cast
				// relies on the host being ActNumber.
				if (act != null && !act.isFinishing()) {
					((ActNumber)act).gotoCreateNumber();
				}
			} else {
				updateTitle(Stage.NumberWrong);
			}
		}
	}
	
	private void initViews(View root) {
		headerTxt = (TextView) root.findViewById(R.id.header_txt);
		dotLayout = (ViewGroup) root.findViewById(R.id.auto_locker_white_punctuation_layout);
		gridView = (LockNumberView) root.findViewById(R.id.auto_locker_matrix_scanner);
		gridView.setOnNumberClickListener(this);
		updateTitle(mStage);
		resetDotLayout();
	}
	
	final void resetDotLayout() {
		// Expects the dot layout to have at least MIN_LOCK_PATTERN_SIZE children.
		for (int i = 0; i < LockNumberUtils.MIN_LOCK_PATTERN_SIZE; i++) {
			dotLayout.getChildAt(i).setBackgroundResource(R.drawable.cf_white_punctuation_white);
		}
	}
	
	@Override
	public void onClick(View view, List cell, int currentSize) {
		changeDotLayout(currentSize);
		checkPassword(cell);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_check_number, null);
	}
	
	@Override
	public void onDetach() {
		release();
		super.onDetach();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
	
	protected void release() {
		if (gridView != null) {
			// Unhooks the keypad so it stops calling back into this detached fragment.
			gridView.setOnNumberClickListener(null);
			gridView.setAdapter(null);
			gridView = null;
		}
	}
	
	public void updateTitle(Stage s) {
		// The keypad stays disabled until resetHandler runs, so no press lands between the stage
		// change and the redraw.
		gridView.setViewEnable(false);
		mStage = s;
		resetHandler.sendEmptyMessage(0);
	}
}
