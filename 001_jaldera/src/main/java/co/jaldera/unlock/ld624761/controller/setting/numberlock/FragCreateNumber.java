/*
 * Walks the user through entering a new four-digit number twice and saving it. NumUIStage holds
 * the header text and the state of both buttons for each step, and updateUi applies them and locks
 * or unlocks the keypad. The first full entry is copied to mSaveCell. After the user continues,
 * the second entry must equal it. A match enables Done, which stores the number, marks the lock
 * type as Number and finishes the activity with RESULT_OK.
 */
package co.jaldera.unlock.ld624761.controller.setting.numberlock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.LockType;
import co.jaldera.unlock.app.listener.ItemClickListener;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.ld624761.view.LockNumberView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FragCreateNumber extends Fragment implements View.OnClickListener,  ItemClickListener {
	private ViewGroup dotLayout;
	private LockNumberView gridView;
	private Button leftBtn, rightBtn;
	private TextView headerTxt;
	
	/**
	 * A normal run goes Introduce, BeforeConfirm, Confrim, then Correct. A mismatch goes to
	 * ConfrimWrong, which returns to Confrim by itself.
	 */
	enum NumUIStage {
		Introduce(R.string.lock_number_create_tip, R.string.lock_number_create_cancel, true, R.string.lock_number_create_continue, false),
		BeforeConfirm(R.string.lock_number_create_release, R.string.lock_number_create_retry, true, R.string.lock_number_create_continue, true),
		Confrim(R.string.lock_number_create_confirm, R.string.lock_number_create_cancel, true, R.string.lock_number_create_continue, false),
		ConfrimWrong(R.string.lock_number_wrong, R.string.lock_number_create_cancel, true, R.string.common_done, false),
		Correct(R.string.lock_number_create_created, R.string.lock_number_create_cancel, true, R.string.common_done, true),;

		int titleId, leftBtnResId, rightBtnResId;
		boolean leftBtnEnable, rightBtnEnable;
		NumUIStage(int titleString, int leftTxt, boolean leftBtnEnable, int rightTxt, boolean rightBtnEnable) {
			this.titleId = titleString;
			this.leftBtnResId = leftTxt;
			this.leftBtnEnable = leftBtnEnable;
			this.rightBtnResId = rightTxt;
			this.rightBtnEnable = rightBtnEnable;
		}
	}
	
	private NumUIStage mStage = NumUIStage.Introduce;
	
	@SuppressLint("HandlerLeak")
	private Handler resetHandler = new Handler() {
		// Posted by updateUi 1500 ms after ConfrimWrong, so the wrong message shows briefly before
		// the second entry is asked for again; mSaveCell is kept.
		public void handleMessage(android.os.Message msg) {
			updateUi(NumUIStage.Confrim);
		}
	};
	
	/**
	 * Copy of the first entry. It is null until the Introduce stage sees four digits, and a
	 * Confrim entry without it throws.
	 */
	private List mSaveCell = null;
	
	private final void changeDotLayout(int num) {
		if (dotLayout != null) {
			resetDotLayout();
			for (int i = 0; i < num; i++) {
				dotLayout.getChildAt(i).setBackgroundResource(R.drawable.cf_red_punctuation_red);
			}
		}
	}
	
	private void initViews(View root) {
		headerTxt = (TextView) root.findViewById(R.id.header_txt);
		dotLayout = (ViewGroup) root.findViewById(R.id.auto_locker_white_punctuation_layout);
		resetDotLayout();
		gridView = (LockNumberView) root.findViewById(R.id.auto_locker_matrix_scanner);
		leftBtn = (Button) root.findViewById(R.id.btn_left);
		rightBtn = (Button) root.findViewById(R.id.btn_right);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		gridView.setOnNumberClickListener(this);
		updateUi(mStage);
	}
	
	private final void resetDotLayout() {
		for (int i = 0; i < LockNumberUtils.MIN_LOCK_PATTERN_SIZE; i++) {
			dotLayout.getChildAt(i).setBackgroundResource(R.drawable.cf_white_punctuation_white);
		}
	}
	
	/**
	 * The analytics event and the lock type are recorded before the number itself. Finishing is
	 * skipped if the activity is gone, but the save still happens.
	 */
	private void saveChosenPatternAndFinish() {
		final FragmentActivity activity = getActivity();
		
		MobclickAgent.onEvent(activity, "event_setpattern_lock");
		LockSettings.getInstance().setLockType(LockType.Number.ordinal());
		LockNumberUtils.saveLockNumber(mSaveCell);
		
		if (activity != null && !activity.isFinishing()) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
		
	}
	
	/**
	 * Besides the text and buttons, the switch sets the keypad: BeforeConfirm and ConfrimWrong
	 * lock it, Confrim clears the dots and unlocks it, and Introduce and Correct leave it as it
	 * was.
	 */
	final void updateUi(NumUIStage s) {
		mStage = s;
		
		headerTxt.setText(mStage.titleId);
		
		leftBtn.setText(mStage.leftBtnResId);
		leftBtn.setEnabled(mStage.leftBtnEnable);
		
		rightBtn.setText(mStage.rightBtnResId);
		
		final boolean enable = mStage.rightBtnEnable;
		if (enable) {
			rightBtn.setBackgroundResource(R.drawable.cf_selected_bg);
			// 如果文字颜色为白色，需要强制使用白色
			rightBtn.setTextColor(getResources().getColor(R.color.full_white));
		} else {
			rightBtn.setBackgroundResource(R.drawable.cf_done_bg_forbidden);
			rightBtn.setTextColor(getResources().getColor(R.color.lock_grid_disable));
		}
		rightBtn.setEnabled(enable);
		
		switch (s) {
		case BeforeConfirm:
			gridView.setViewEnable(false);
			break;
		case ConfrimWrong:
			gridView.setViewEnable(false);
			resetHandler.sendEmptyMessageDelayed(0, 1500);
			break;
		case Confrim:
			resetDotLayout();
			gridView.setViewEnable(true);
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		// In BeforeConfirm the left button means retry: it drops back to Introduce with cleared
		// dots and a live keypad, and the next full entry overwrites mSaveCell. In every other
		// stage it closes the activity.
		if (view == leftBtn) {
			if (mStage == NumUIStage.BeforeConfirm) {
				resetDotLayout();
				gridView.setViewEnable(true);
				updateUi(NumUIStage.Introduce);
			} else {
				getActivity().finish();
			}
		} else if (view == rightBtn) {
			// The right button only acts in the two stages that enable it: it continues to
			// confirmation, or it saves once the number is confirmed.
			if (mStage == NumUIStage.BeforeConfirm) {
				updateUi(NumUIStage.Confrim);
			} else if (mStage == NumUIStage.Correct) {
				saveChosenPatternAndFinish();
			}
		}
	}
	
	@Override
	public void onClick(View view, List cell, int currentSize) {
		changeDotLayout(currentSize);
		// Only an entry of exactly four digits is handled; in other stages a full entry does
		// nothing beyond the dots.
		if (currentSize == LockNumberUtils.MIN_LOCK_PATTERN_SIZE) {
			if (mStage == NumUIStage.Introduce) {
				// The adapter empties its shared list right after this call returns, so the entry
				// must be copied here rather than kept by reference.
				mSaveCell = new ArrayList(cell);
				updateUi(NumUIStage.BeforeConfirm);
			} else if (mStage == NumUIStage.Confrim) {
				if (mSaveCell == null) {
					throw new IllegalArgumentException("no data to copmare");
				}
				
				// List.equals compares the cells in order with each cell's equals, so 1-2-3-4
				// against 1-2-4-3 goes to ConfrimWrong.
				if (mSaveCell.equals(cell)) {
					updateUi(NumUIStage.Correct);
				} else {
					updateUi(NumUIStage.ConfrimWrong);
				}
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_create_number, null);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		release();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews(view);
	}
	
	protected void release() {
		// Dropping a pending ConfrimWrong reset keeps updateUi from running against released views
		// after onDestroyView.
		resetHandler.removeCallbacksAndMessages(null);
		if (gridView != null) {
			gridView.setOnNumberClickListener(null);
			gridView.setAdapter(null);
			gridView = null;
		}
	}
}
