/*
 * Units for FileSizeFormatter, each holding its size in bytes; MB is 1048576.
 */
package co.jaldera.lib.core.util;

public enum SizeUnit {
	MB(1024L * 1024L);

	final long bytes;

	SizeUnit(long bytes) {
		this.bytes = bytes;
	}
}
