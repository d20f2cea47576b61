/*
 * Posted to the main thread when the download completes: closes the dialog, installs the file at
 * the dialog's filePath and reports success to the overlay.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.lib.core.util.ApkInstaller;

final class DismissAndInstallTask implements Runnable {
    final DownloadProgressDialog dialog;
    
    DismissAndInstallTask(final DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void run() {
        this.dialog.dismiss();
        ApkInstaller.install(this.dialog.filePath);
        this.dialog.overlay.onSuccess();
    }
}
