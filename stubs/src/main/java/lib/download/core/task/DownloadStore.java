package lib.download.core.task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import lib.download.core.listener.DownloadListener;

/**
 * Stand-in for the outside download library's task store, which can't be had here. Keeps the tasks in
 * memory and downloads each over HTTP on a worker thread of its own, resuming a paused one with a Range
 * request. Listeners are called on that worker thread.
 */
public final class DownloadStore {
	private final Map<String, DownloadTask> tasks = new HashMap<>();
	private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

	private static String key(long id, int type) {
		return type + ":" + id;
	}

	public void addListener(DownloadListener listener) {
		if (!listeners.contains(listener)) listeners.add(listener);
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	/** Keeps an existing task of the same (id, type), so its download carries on. */
	public synchronized void addRecord(DownloadTask task) {
		tasks.putIfAbsent(key(task.taskId, task.type), task);
	}

	public synchronized DownloadTask getTask(long id, int type) {
		return tasks.get(key(id, type));
	}

	/** Starts the task's download, or resumes it when paused; a running one is left alone. */
	public synchronized void setStatus(long id, int type) {
		DownloadTask task = getTask(id, type);
		if (task == null || task.status == DownloadState.Downloading) return;
		boolean resume = task.status == DownloadState.Paused;
		Thread previous = task.worker;
		task.status = DownloadState.Downloading;
		task.cancelled = false;
		task.worker = new Thread(() -> run(task, previous, resume), "download-" + id);
		task.worker.start();
	}

	public synchronized void pause(long id, int type) {
		DownloadTask task = getTask(id, type);
		if (task != null && task.status == DownloadState.Downloading) task.status = DownloadState.Paused;
	}

	/** Forgets the task and stops its download. */
	public synchronized void delete(long id, int type) {
		DownloadTask task = tasks.remove(key(id, type));
		if (task != null) task.cancelled = true;
	}

	/** Tells the listeners every task's status again. */
	public void refresh() {
		List<DownloadTask> all;
		synchronized (this) {
			all = new ArrayList<>(tasks.values());
		}
		for (DownloadTask task : all) fire(l -> l.onStatusChanged(task));
	}

	private void fire(Consumer<DownloadListener> call) {
		for (DownloadListener listener : listeners) call.accept(listener);
	}

	private void run(DownloadTask task, Thread previous, boolean resume) {
		try {
			if (previous != null) previous.join();
		} catch (InterruptedException e) {
			return;
		}
		fire(l -> l.onStatusChanged(task));
		boolean failed = false;
		try {
			transfer(task, resume);
		} catch (IOException e) {
			failed = true;
		}
		if (task.worker != Thread.currentThread()) return; // restarted meanwhile
		if (task.cancelled) {
			new File(task.filePath).delete();
			task.status = DownloadState.Cancelled;
		} else if (failed) {
			task.status = DownloadState.Error;
		} else if (task.status != DownloadState.Paused) {
			task.status = DownloadState.Complete;
		}
		fire(l -> l.onStatusChanged(task));
		if (task.status == DownloadState.Cancelled) fire(l -> l.onCancelled(task));
		else if (task.status == DownloadState.Error) fire(l -> l.onFailed(task));
		else if (task.status == DownloadState.Complete) fire(l -> l.onCompleted(task));
	}

	private void transfer(DownloadTask task, boolean resume) throws IOException {
		File file = new File(task.filePath);
		long from = resume && file.exists() ? file.length() : 0;
		HttpURLConnection connection = (HttpURLConnection) new URL(task.url).openConnection();
		if (from > 0) connection.setRequestProperty("Range", "bytes=" + from + "-");
		int code = connection.getResponseCode();
		if (code >= 400) throw new IOException("HTTP " + code + " for " + task.url);
		if (code != HttpURLConnection.HTTP_PARTIAL) from = 0;
		long length = connection.getContentLengthLong();
		task.downloadedBytes = from;
		task.totalBytes = length < 0 ? 0 : from + length;
		file.getParentFile().mkdirs();
		fire(l -> l.onDownloading(task));
		try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, from > 0)) {
			byte[] buffer = new byte[8192];
			long reported = -1;
			int n;
			while (task.worker == Thread.currentThread() && task.status == DownloadState.Downloading && !task.cancelled
					&& (n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				task.downloadedBytes += n;
				long percent = task.totalBytes > 0 ? task.downloadedBytes * 100 / task.totalBytes : task.downloadedBytes;
				if (percent != reported) {
					reported = percent;
					fire(l -> l.onProgress(task));
				}
			}
		}
	}
}
