package lib.download.core.task;

/**
 * Stand-in for the outside download library's task, which can't be had here: one download of url
 * into filePath, known to its DownloadStore by (taskId, type).
 */
public class DownloadTask {
	public final long taskId;
	public final int type;
	public final String url;
	public final String title;
	public final String icon;
	public final String filePath;
	public volatile DownloadState status = DownloadState.Waiting;
	public volatile long totalBytes;
	public volatile long downloadedBytes;
	/** Set to stop the download; the partial file is removed. */
	public volatile boolean cancelled;
	/** Post-download steps of the outside library; the callers unzip or install themselves here. */
	public boolean unzip = true;
	public boolean install = true;
	/** The thread now downloading this task. */
	volatile Thread worker;

	/** The last three are the outside library's extra fields, unused here. */
	public DownloadTask(long taskId, String url, String title, String filePath, String icon, int type,
			String extra1, String extra2, String extra3) {
		this.taskId = taskId;
		this.url = url;
		this.title = title;
		this.filePath = filePath;
		this.icon = icon;
		this.type = type;
	}
}
