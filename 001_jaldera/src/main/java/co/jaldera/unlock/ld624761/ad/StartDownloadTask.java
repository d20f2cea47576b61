/*
 * Adds the dialog's download record to the downloader, then sets its status by the same id and
 * Dialog type, the same two steps AdDownloadTask takes.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.unlock.ld624761.download.ResourceType;
import co.jaldera.unlock.ld624761.download.TaskFactory;

final class StartDownloadTask implements Runnable {
    final DownloadProgressDialog dialog;

    StartDownloadTask(final DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.downloader.addRecord(TaskFactory.create(this.dialog.taskId, this.dialog.url, this.dialog.fileName, this.dialog.filePath, "", ResourceType.Dialog));
        this.dialog.downloader.setStatus(this.dialog.taskId, ResourceType.Dialog);
    }
}
