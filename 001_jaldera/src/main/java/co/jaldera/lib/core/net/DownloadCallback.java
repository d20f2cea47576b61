package co.jaldera.lib.core.net;

/** What a FileDownloadTask reports, on the main thread. */
public interface DownloadCallback {
	void onStart();

	void onProgress();

	void onComplete();

	void onError();

	void onCancel();
}
