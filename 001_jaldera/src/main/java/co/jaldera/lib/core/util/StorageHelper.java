/*
 * Gives a lazily created shared instance, plus a static check that the external storage state is
 * exactly MEDIA_MOUNTED, so a read-only mount reports false.
 */
package co.jaldera.lib.core.util;

import android.os.Environment;

public final class StorageHelper {
	private static StorageHelper instance;

	public static StorageHelper getInstance() {
		if (instance == null)
			instance = new StorageHelper();
		return instance;
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
