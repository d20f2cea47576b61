package lib.download.core.listener;

import lib.download.core.task.DownloadTask;

/**
 * Stand-in for the outside download library's listener, which can't be had here.
 * Called on the download's worker thread; listeners that touch views post to their own Handler.
 */
public interface DownloadListener {

	/** The transfer has begun (sizes known). */
	void onDownloading(DownloadTask task);

	void onProgress(DownloadTask task);

	void onCompleted(DownloadTask task);

	void onFailed(DownloadTask task);

	void onCancelled(DownloadTask task);

	void onStatusChanged(DownloadTask task);
}
