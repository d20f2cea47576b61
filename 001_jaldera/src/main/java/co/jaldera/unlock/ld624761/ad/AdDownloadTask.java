/*
 * startDownload adds the record first and then sets its status by the same id. The id comes only
 * from the url, so two ads with the same url share one task. LockApplication.instance must already
 * exist.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.download.DownloadManager;
import co.jaldera.unlock.ld624761.download.ResourceType;
import co.jaldera.unlock.ld624761.download.TaskFactory;

/**
 * 广告apk下载：与DownloadProgressDialog同一个下载任务（Dialog类型，id为url的hashCode），不显示对话框
 */
final class AdDownloadTask {
	private final String url;
	private final String filePath;
	private final String title;

	AdDownloadTask(String url, String filePath, String title) {
		this.url = url;
		this.filePath = filePath;
		this.title = title;
	}

	final void startDownload() {
		DownloadManager downloader = LockApplication.instance.getDownloadManager();
		downloader.addRecord(TaskFactory.create(url.hashCode(), url, title, filePath, "", ResourceType.Dialog));
		downloader.setStatus(url.hashCode(), ResourceType.Dialog);
	}
}
