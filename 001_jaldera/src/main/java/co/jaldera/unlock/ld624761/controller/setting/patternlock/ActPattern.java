/*
 * Runs a three-stage pattern setup driven by onPatternDetected and tracked in mStage. Check
 * accepts the saved pattern before moving on. Create rejects patterns shorter than
 * LockPatternUtils.MIN_LOCK_PATTERN_SIZE and keeps the first valid one. Confirm compares the next
 * pattern with it. On a match the pattern is saved, LockSettings records Pattern by its ordinal,
 * and the activity finishes with RESULT_OK; on a mismatch, setup starts again at Create.
 */
package co.jaldera.unlock.ld624761.controller.setting.patternlock;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.common.LockType;
import co.jaldera.unlock.ld624761.controller.ActLockBase;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.ld624761.view.Cell;

import java.util.List;

/**
 * Sets the pattern password: the saved pattern is drawn first when there is one, then the new
 * pattern is drawn twice; it is saved and the lock type becomes Pattern.
 */
public class ActPattern extends ActLockBase implements LockPatternView.OnPatternListener {

	enum Stage { Check, Create, Confirm }

	private Stage mStage;
	/**
	 * Set in Create, compared in Confirm, and cleared after a mismatch.
	 */
	private List<Cell> mFirstPattern;
	private TextView headerTxt;
	private LockPatternView patternView;

	@Override
	protected ActNav getActNav() {
		return ActNav.Default;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.layout_patternpassword_create;
	}

	@Override
	protected void initViews() {
		super.initViews();
		resetTtitleText(R.string.setting_pattern_title);
		headerTxt = (TextView) findViewById(R.id.pattern_header_txt);
		patternView = (LockPatternView) findViewById(R.id.lock_pattern_view);
		patternView.setOnPatternListener(this);
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		// With no saved pattern, the Check stage is skipped.
		if (LockPatternUtils.savedPatternExists()) {
			updateStage(Stage.Check, R.string.pattern_drawold);
		} else {
			updateStage(Stage.Create, R.string.draw_pattern);
		}
	}

	private void updateStage(Stage stage, int headerId) {
		mStage = stage;
		headerTxt.setText(headerId);
	}

	@Override
	public void onPatternDetected(List<Cell> pattern) {
		// The drawn pattern is cleared on every detection, whatever the outcome.
		patternView.clearPattern();
		if (mStage == Stage.Check) {
			if (LockPatternUtils.checkPattern(pattern)) {
				updateStage(Stage.Create, R.string.draw_pattern);
			} else {
				updateStage(Stage.Check, R.string.pattern_wrong);
			}
		} else if (mStage == Stage.Create) {
			if (pattern.size() < LockPatternUtils.MIN_LOCK_PATTERN_SIZE) {
				updateStage(Stage.Create, R.string.pattern_tooshort);
			} else {
				mFirstPattern = pattern;
				updateStage(Stage.Confirm, R.string.pattern_needtoconfirm);
			}
		} else if (pattern.equals(mFirstPattern)) {
			// Reached only in Confirm. The comparison uses List.equals, so the cells must match in
			// the same order.
			LockPatternUtils.saveLockPattern(pattern);
			// Stored as the enum's ordinal, so reordering LockType would change what saved
			// settings mean.
			LockSettings.setLockType(LockType.Pattern.ordinal());
			Toast.makeText(this, R.string.pattern_saved, Toast.LENGTH_SHORT).show();
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			mFirstPattern = null;
			updateStage(Stage.Create, R.string.pattern_confirmwrong);
		}
	}

	@Override
	public void onBackPressed() {
		// Back also returns RESULT_OK, so the result code alone doesn't tell a cancel from a save.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void release() {
		if (patternView != null) {
			patternView.setOnPatternListener(null);
		}
	}
}
