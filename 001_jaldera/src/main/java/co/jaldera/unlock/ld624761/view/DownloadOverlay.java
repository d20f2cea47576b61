package co.jaldera.unlock.ld624761.view;

/**
 * The ad download dialog's (DownloadProgressDialog) outcome hook, told when its download ends.
 * This app draws nothing over the screen for it, so neither outcome needs more.
 */
public class DownloadOverlay {
	public static DownloadOverlay instance = new DownloadOverlay();

	public void onSuccess() {
	}

	public void onFailure() {
	}
}
