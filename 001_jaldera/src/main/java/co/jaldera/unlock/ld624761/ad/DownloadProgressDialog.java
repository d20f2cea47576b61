/*
 * Shows a non-cancelable dialog for one file download run by the application's DownloadManager,
 * identifying the task by the URL's hash together with the Dialog resource type. show registers
 * the dialog as a download listener and starts StartDownloadTask on a new thread. The callbacks
 * handle only matching events and post their view work to the main looper through uiHandler, using
 * ProgressUpdater, StatusTextUpdater and the dismiss tasks. dismiss removes the listener again.
 */
package co.jaldera.unlock.ld624761.ad;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import lib.download.core.listener.DownloadListener;
import lib.download.core.task.DownloadState;
import lib.download.core.task.DownloadTask;
import co.jaldera.lib.core.util.FileSizeFormatter;
import co.jaldera.lib.core.util.SizeUnit;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.download.DownloadManager;
import co.jaldera.unlock.ld624761.download.ResourceType;
import co.jaldera.unlock.ld624761.view.DownloadOverlay;

import java.io.File;

public final class DownloadProgressDialog extends Dialog implements DownloadListener, View.OnClickListener {
    /**
     * Counts back-key presses over the dialog's whole lifetime; it is never reset.
     */
    private int clickCount;
    final Context context;
    /**
     * Only the private constructor sets this, and the public constructor always passes false.
     */
    final boolean forceShow;
    /**
     * Taken from url.hashCode() and widened to long, so two URLs with the same hash share a task
     * id; every callback compares against it.
     */
    final long taskId;
    final String url;
    final String filePath;
    final String fileName;
    Button actionButton;
    private Button cancelButton;
    
    final DownloadManager downloader;
    private final Handler uiHandler;
    ProgressBar progressBar;
    TextView percentText;
    TextView statusText;
    DownloadOverlay overlay;

    /**
     * The argument order differs between the constructors: fileName comes before url here and
     * after it in the private constructor, and this call swaps the two to match.
     */
    public DownloadProgressDialog(final Context context, final String fileName, final String url, final String filePath) {
        this(context, url, fileName, filePath, false);
    }

    private DownloadProgressDialog(final Context context, final String url, final String fileName, final String filePath, final boolean forceShow) {
        super(context);
        this.clickCount = 0;
        this.overlay = DownloadOverlay.instance;
        this.setContentView(2130903051);
        this.setCancelable(false);
        this.forceShow = forceShow;
        this.taskId = url.hashCode();
        this.url = url;
        this.fileName = fileName;
        this.context = context;
        this.filePath = filePath;
        // Bound to the main looper, so runnables posted from the download callbacks update views
        // on the UI thread.
        this.uiHandler = new Handler(context.getMainLooper());
        this.downloader = LockApplication.instance.getDownloadManager();
        this.setTitle("正在下载");
        (this.statusText = (TextView)this.findViewById(2131165240)).setText("");
        (this.percentText = (TextView)this.findViewById(2131165241)).setText("");
        this.progressBar = (ProgressBar)this.findViewById(2131165239);
        this.actionButton = (Button)this.findViewById(2131165243);
        this.actionButton.setOnClickListener(this);
        this.cancelButton = (Button)this.findViewById(2131165244);
        this.cancelButton.setOnClickListener(this);
        // When the target file is missing, any earlier task with this id is deleted and
        // ShowDialogStatusTask is scheduled 1000 ms later. The plain new Handler() needs the
        // constructing thread to have a looper.
        if (!new File(this.filePath).exists()) {
            this.downloader.delete(this.taskId, ResourceType.Dialog);
            new Handler().postDelayed(new ShowDialogStatusTask(this), 1000L);
        }
    }

    final void dismissAndInstall() {
        this.uiHandler.post(new DismissAndInstallTask(this));
    }

    private void updateProgress(final String sizeText, final int percent) {
        this.uiHandler.post(new ProgressUpdater(this, percent, sizeText));
    }

    @Override
    public final void onProgress(final DownloadTask downloadTask) {
        // Only events whose task id and resource type both match this dialog are handled.
        if (downloadTask.taskId == this.taskId && ResourceType.fromTask(downloadTask) == ResourceType.Dialog) {
            int percent;
            if (downloadTask.totalBytes != 0L) {
                // Multiplies before dividing in long arithmetic; for example, 3,500,000 of
                // 7,000,000 bytes gives 50. A total of 0 shows 0% instead of dividing by zero.
                percent = (int)(downloadTask.downloadedBytes * 100L / downloadTask.totalBytes);
            }
            else {
                percent = 0;
            }
            this.updateProgress(FileSizeFormatter.format(downloadTask.downloadedBytes, SizeUnit.MB) + "MB", percent);
        }
    }

    @Override
    public final void onDownloading(final DownloadTask downloadTask) {
        // Uses the same percent and size text computation as onProgress.
        if (downloadTask.taskId == this.taskId && ResourceType.fromTask(downloadTask) == ResourceType.Dialog) {
            int percent;
            if (downloadTask.totalBytes != 0L) {
                percent = (int)(downloadTask.downloadedBytes * 100L / downloadTask.totalBytes);
            }
            else {
                percent = 0;
            }
            this.updateProgress(FileSizeFormatter.format(downloadTask.downloadedBytes, SizeUnit.MB) + "MB", percent);
        }
    }

    @Override
    public final void onCancelled(final DownloadTask downloadTask) {
    }

    @Override
    public final void onCompleted(final DownloadTask downloadTask) {
        // Hands off to the main thread to dismiss the dialog and install the file.
        if (downloadTask.taskId == this.taskId && ResourceType.fromTask(downloadTask) == ResourceType.Dialog) {
            this.dismissAndInstall();
        }
    }

    @Override
    public final void onFailed(final DownloadTask downloadTask) {
        if (downloadTask.taskId == this.taskId && ResourceType.fromTask(downloadTask) == ResourceType.Dialog) {
            this.uiHandler.post(new DismissAndFailTask(this));
        }
    }

    @Override
    public final void onStatusChanged(final DownloadTask downloadTask) {
        if (downloadTask.taskId == this.taskId && ResourceType.fromTask(downloadTask) == ResourceType.Dialog) {
            this.uiHandler.post(new StatusTextUpdater(this));
        }
    }

    /**
     * Removing the listener here stops further callbacks from reaching this dialog on every path
     * that calls dismiss.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
        this.downloader.store.removeListener(this);
    }

    @Override
    public final void onClick(final View view) {
        // The button's current label picks the action. The label that ProgressUpdater sets during
        // a download pauses the task, and a second label resumes it through setStatus. Both paths
        // switch the button to the same third label, and any other label does nothing.
        if (view == this.actionButton) {
            final String label = this.actionButton.getText().toString();
            if (label.equalsIgnoreCase(this.context.getString(2131296266))) {
                this.actionButton.setText(2131296267);
                this.downloader.store.pause(this.taskId, ResourceType.Dialog.code);
            }
            else if (label.equalsIgnoreCase(this.context.getString(2131296268))) {
                this.actionButton.setText(2131296267);
                this.downloader.setStatus(this.taskId, ResourceType.Dialog);
            }
        }
        else if (view == this.cancelButton) {
            // The dialog stops listening before the task is flagged as cancelled.
            this.dismiss();
            final DownloadTask task = this.downloader.getTask(this.taskId, ResourceType.Dialog);
            if (task != null) {
                task.cancelled = true;
            }
        }
    }

    // back warns on the first press and stops the download on later presses
    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        boolean handled = true;
        // The search key is consumed by returning true; every other key goes to Dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.clickCount++;
            if (this.clickCount < 2) {
                Toast.makeText(this.context, "再按一次，将停止下载...", Toast.LENGTH_SHORT).show();
            }
            else {
                this.downloader.delete(this.taskId, ResourceType.Dialog);
                this.uiHandler.post(new DismissAndToastTask(this));
            }
        }
        else if (keyCode != KeyEvent.KEYCODE_SEARCH) {
            handled = super.onKeyDown(keyCode, keyEvent);
        }
        return handled;
    }

    @Override
    public final void show() {
        // The dialog is shown unless forceShow is true and the task is either missing or in the
        // Error state. Dialogs built with the public constructor are therefore always shown.
        // Registering the listener and starting the download happen either way.
        if ((this.downloader.getTask(this.taskId, ResourceType.Dialog) != null && this.downloader.getTask(this.taskId, ResourceType.Dialog).status != DownloadState.Error) || !this.forceShow) {
            super.show();
        }
        this.downloader.addListener(this);
        new Thread(new StartDownloadTask(this)).start();
    }
}
