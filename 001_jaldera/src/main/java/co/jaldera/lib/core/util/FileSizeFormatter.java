package co.jaldera.lib.core.util;

import java.util.Locale;

public final class FileSizeFormatter {

	/** The size in the given unit with two decimals, e.g. "1.50". */
	public static String format(long bytes, SizeUnit unit) {
		return String.format(Locale.US, "%.2f", (double) bytes / unit.bytes);
	}
}
