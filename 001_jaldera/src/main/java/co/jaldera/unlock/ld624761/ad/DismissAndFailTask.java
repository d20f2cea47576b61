/*
 * Posted to the main thread when the dialog's download fails: closes the dialog, shows a short
 * toast and reports the failure to the dialog's DownloadOverlay.
 */
package co.jaldera.unlock.ld624761.ad;

import android.widget.Toast;

final class DismissAndFailTask implements Runnable {
    final DownloadProgressDialog dialog;
    
    DismissAndFailTask(final DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        this.dialog.dismiss();
        Toast.makeText(this.dialog.context, 2131296263, Toast.LENGTH_SHORT).show();
        this.dialog.overlay.onFailure();
    }
}
