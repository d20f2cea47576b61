/*
 * Reads the task again on every run, so the button follows the latest state.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.unlock.ld624761.download.ResourceType;
import lib.download.core.task.DownloadState;
import lib.download.core.task.DownloadTask;

/**
 * 按任务状态切换操作按钮：下载中显示暂停，已暂停显示继续
 */
final class StatusTextUpdater implements Runnable {
    final DownloadProgressDialog dialog;

    StatusTextUpdater(final DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        final DownloadTask task = this.dialog.downloader.getTask(this.dialog.taskId, ResourceType.Dialog);
        // With no task under the dialog's id, the button is left unchanged.
        if (task == null) {
            return;
        }
        // States other than Downloading and Paused leave the text as it was.
        if (task.status == DownloadState.Downloading) {
            this.dialog.actionButton.setText(2131296266);
        }
        else if (task.status == DownloadState.Paused) {
            this.dialog.actionButton.setText(2131296268);
        }
    }
}
