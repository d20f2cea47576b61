package lib.download.core.task;

import android.content.Context;

/** Stand-in for the outside download library's store factory, which can't be had here. */
public final class DownloadStoreProvider {

	public static DownloadStore obtain(Context context) {
		return new DownloadStore();
	}
}
