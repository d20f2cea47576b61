/*
 * Runs on the dialog's main-thread handler to show one progress update. Values up to 100 set the
 * size text, the bar, the percent label and the action button text. Larger values only ask the
 * download store to refresh.
 */
package co.jaldera.unlock.ld624761.ad;

final class ProgressUpdater implements Runnable {
    final int progress;
    final String text;
    final DownloadProgressDialog dialog;
    
    ProgressUpdater(final DownloadProgressDialog dialog, final int progress, final String text) {
        this.dialog = dialog;
        this.progress = progress;
        this.text = text;
    }
    
    @Override
    public final void run() {
        if (this.progress < 101) {
            this.dialog.statusText.setText(this.text);
            this.dialog.progressBar.setProgress(this.progress);
            this.dialog.percentText.setText(String.valueOf(this.progress) + "%");
            this.dialog.actionButton.setText(2131296266);
        }
        else {
            this.dialog.downloader.store.refresh();
        }
    }
}
