/*
 * Encodes a drawn pattern as a digit string and compares it with, or stores it under, the provider
 * key pattern_password. A cell becomes row * 3 + column + 1, so (0,0) is 1 and (1,2) is 6, and
 * cells (0,0), (0,1), (0,2), (1,2) give "1236". savedPatternExists reports whether that key holds
 * a non-empty value.
 */
package co.jaldera.unlock.ld624761.controller.setting.patternlock;

import android.text.TextUtils;

import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.ld624761.view.Cell;

import java.util.List;

/**
 * The pattern password, kept in the provider as "pattern_password": one digit a cell,
 * row * 3 + column + 1.
 */
public class LockPatternUtils {
	public static final int MIN_LOCK_PATTERN_SIZE = 4;

	public static final String patternToString(final List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (Cell cell : pattern) {
			sb.append(cell.getRow() * 3 + cell.getColumn() + 1);
		}
		return sb.toString();
	}

	public static final boolean checkPattern(final List<Cell> pattern) {
		return patternToString(pattern).equals(LdProviderUtils.queryString("pattern_password"));
	}

	public static final void saveLockPattern(final List<Cell> pattern) {
		LdProviderUtils.updateValue("pattern_password", patternToString(pattern));
	}

	public static final boolean savedPatternExists() {
		return !TextUtils.isEmpty(LdProviderUtils.queryString("pattern_password"));
	}
}
