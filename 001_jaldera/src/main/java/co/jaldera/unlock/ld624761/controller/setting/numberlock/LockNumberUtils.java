/*
 * Converts keypad cells to and from a digit string, and stores, checks and clears that string
 * under the provider key number_password. The fragments rely on it: saveNumberExists picks the
 * first screen, checkNumber verifies the old number and saveLockNumber writes the new one. Storage
 * exceptions are logged and become false or a skipped write.
 */
package co.jaldera.unlock.ld624761.controller.setting.numberlock;

import android.text.TextUtils;
import android.util.Log;

import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.ld624761.view.Cell;

import java.util.ArrayList;
import java.util.List;

public class LockNumberUtils {
	public static final long FAILED_ATTEMPT_TIMEOUT_MS = 30 * 1000L;
	public static final int MIN_PATTERN_REGISTER_FAIL = 4;
	/**
	 * Used as the exact length of a number and as the count of dots drawn, not just as a lower
	 * bound.
	 */
	public static final int MIN_LOCK_PATTERN_SIZE = 4;

	public static final boolean checkNumber(final List pattern) {
		boolean isCorrect = false;
		try {
			final LockSettings lockSettings = LockSettings.getInstance();
			final String stored = LdProviderUtils.queryString("number_password");
			final String curNumberString = numberToString(pattern);
			// Any exception from the query or the comparison is logged and leaves false, so an
			// error reads as a wrong number.
			isCorrect = stored.equals(curNumberString);
		} catch (final Exception e) {
			Log.i("LockNumberUtils", "checkNumber exception:" + e.getMessage());
		}
		return isCorrect;
	}

	public static final void clearLock() {
		// Saving null stores the empty string, which saveNumberExists then treats as no number.
		saveLockNumber(null);
	}

	public static final String numberToString(final List pattern) {
		String result;
		if (pattern == null) {
			result = "";
		} else {
			final int patternSize = pattern.size();
			final byte[] res = new byte[patternSize];
			for (int i = 0; i < patternSize; i++) {
				final Cell cell = (Cell) pattern.get(i);
				// Row 3 column 1 encodes as '0'. Other cells take row*3+column+'1'; for example,
				// row 1 column 2 gives 5+'1', which is '6'.
				if (cell.getRow() == 3 && cell.getColumn() == 1) {
					res[i] = '0';
				} else{
					final int num_v = cell.getRow() * 3 + cell.getColumn();
					res[i] = (byte) (num_v + '1');
				}
			}
			result = new String(res);
		}
		return result;
	}

	public static final void saveLockNumber(final List pattern) {
		try {
			final String stringPattern = numberToString(pattern);
			final LockSettings lockSettings = LockSettings.getInstance();
			LdProviderUtils.updateValue("number_password", stringPattern);
		} catch (final Exception e) {
			Log.i("LockNumberUtils",
					"saveLockNumber exception:" + e.getMessage());
		}

	}

	public static final boolean saveNumberExists() {
		boolean isExists = false;
		try {
			final LockSettings lockSettings = LockSettings.getInstance();
			final String res = LdProviderUtils.queryString("number_password");
			isExists = !TextUtils.isEmpty(res);
		} catch (final Exception e) {
			Log.i("LockNumberUtils",
					"saveNumberExists exception:" + e.getMessage());
		}
		return isExists;
	}

	public static final List stringToNumber(final String pattern) {
		List res = null;
		res = new ArrayList();
		// pattern must not be null. Each digit '1' to '9' becomes index 0 to 8, so '6' gives 5 and
		// Cell.of(1, 2).
		final byte[] bt = pattern.getBytes();
		for (int i = 0; i < bt.length; i++) {
			// '0' is the cell below '8', as numberToString writes it
			final int num_v = bt[i] == '0' ? 10 : bt[i] - '1';
			res.add(Cell.of(num_v / 3, num_v % 3));
		}
		return res;
	}
}
