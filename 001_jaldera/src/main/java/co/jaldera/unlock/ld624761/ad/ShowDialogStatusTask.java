/*
 * Pushes the task's current progress and then its status into the dialog.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.unlock.ld624761.download.ResourceType;
import lib.download.core.task.DownloadTask;

/**
 * 显示任务当前的进度与状态（新开始的下载尚未回调时）
 */
final class ShowDialogStatusTask implements Runnable {
    final DownloadProgressDialog dialog;

    ShowDialogStatusTask(final DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        final DownloadTask task = this.dialog.downloader.getTask(this.dialog.taskId, ResourceType.Dialog);
        // Null when no task is registered under that id and type; the dialog is then left as it
        // is.
        if (task != null) {
            this.dialog.onProgress(task);
            this.dialog.onStatusChanged(task);
        }
    }
}
