/*
 * On each run, dismisses the dialog, shows a short toast using the dialog's context, and then
 * reports failure to the dialog's overlay, in that order.
 */
package co.jaldera.unlock.ld624761.ad;

import android.widget.Toast;

final class DismissAndToastTask implements Runnable {
    final DownloadProgressDialog dialog;

    DismissAndToastTask(final DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        Toast.makeText(this.dialog.context, "已停止下载", Toast.LENGTH_SHORT).show();
        this.dialog.overlay.onFailure();
    }
}
