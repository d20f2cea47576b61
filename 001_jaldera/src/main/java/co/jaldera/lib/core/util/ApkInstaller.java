/*
 * Package helpers that work through AppContext.context, which must be set first. They check
 * whether a package is installed, hand an apk file to the system installer, or launch an installed
 * app.
 */
package co.jaldera.lib.core.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public final class ApkInstaller {

	public static boolean isInstalled(String pkg) {
		try {
			// Any package info found with flags 0 counts as installed.
			AppContext.context.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Opens the system installer for the apk file. */
	public static void install(String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
		// Needed because the application context starts this activity outside any activity task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AppContext.context.startActivity(intent);
	}

	/** Launches the package's launcher activity; does nothing when it has none. */
	public static void openApp(String pkg) {
		Intent intent = AppContext.context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppContext.context.startActivity(intent);
		}
	}
}
