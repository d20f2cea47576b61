/*
 * Reads the downloaded md5 text and compares it with the value saved under prefer_md5. It calls
 * downloadConfig on the first run or when the two differ. Lines are joined without separators, and
 * a read error leaves the content empty.
 */
package co.jaldera.unlock.ld624761.ad;

import co.jaldera.lib.core.net.DownloadCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

final class Md5DownloadListener implements DownloadCallback {
	final File file;
	final AdManager adManager;

	Md5DownloadListener(AdManager adManager, File file) {
		super();
		this.adManager = adManager;
		this.file = file;
	}

	@Override
	public final void onStart() {

	}

	@Override
	public final void onProgress() {

	}

	// downloads the config again when its md5 changed
	@Override
	public final void onComplete() {
		String content = "";
		try {
			InputStreamReader reader = new InputStreamReader(
					new FileInputStream(file));
			BufferedReader buffer = new BufferedReader(reader);
			while (true) {
				String s = buffer.readLine();
				if (s == null) {
					break;
				}
				content = content + s;
			}
			buffer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		AdPrefs.getInstance(adManager.context);
		String old = AdPrefs.prefs.getString(
				"prefer_md5", null);
		if (old == null) {
			AdPrefs.getInstance(adManager.context);
			AdPrefs.putString("prefer_md5", content);
			adManager.downloadConfig();
		} else {
			// The comparison ignores case, so the same digest in different letter case does not
			// trigger a download. The new value is saved as soon as the config download starts,
			// not after it succeeds.
			if (!old.equalsIgnoreCase(content)) {
				adManager.downloadConfig();
				AdPrefs.getInstance(adManager.context);
				AdPrefs.putString("prefer_md5", content);
			}
		}
	}

	@Override
	public final void onError() {

	}

	@Override
	public final void onCancel() {

	}
}
