/*
 * Reacts to the install and removal of one fixed package and ignores every other package. Install
 * writes a row of default lock settings into a content provider. Removal clears both stored
 * passwords, returns to the default lock type and resets the unlock controller.
 */
package co.jaldera.unlock.ld624761.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.common.LockType;
import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.app.storage.UnlockController;
import co.jaldera.unlock.app.storage.UnlockServiceHolder;

/**
 * Extends BroadcastReceiver directly, so instances are not tracked by ReceiverManager.
 */
public class ProviderApkInstalled extends BroadcastReceiver {
	private static final String LOCK_KERNEL_KIT_PKGNAME = "co.jaldera.ldlauncher";


	@Override
	public void onReceive(Context context, Intent intent) {
		String lock_old_KernelName = LOCK_KERNEL_KIT_PKGNAME;
		String action = intent.getAction();
		// The data string has the form "package:<name>", and "package:" is 8 characters, so
		// substring(8) leaves just the name.
		String packagename = intent.getDataString()
				.substring(8);
		if (!lock_old_KernelName.equals(packagename)) {
			return;
		}
		
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
			if (ApkInstaller.isInstalled(LOCK_KERNEL_KIT_PKGNAME)) {
				ContentResolver cr = AppContext.context
						.getContentResolver();
				Uri uri = Uri.parse("content://co.jaldera.unlcok.PropertiesProvider/properties");
				final ContentValues values = new ContentValues();
				// The inserted row sets the lock type to 0, empties both passwords, and switches
				// sounds, vibration and the notification off.
				values.put("lock_type",
						0);
				values.put("pattern_password",
						"");
				values.put("number_password",
						"");
				values.put("unlock_sound_default", 0);
				values.put("unlock_sound_pattern", 0);
				values.put("unlock_sound_number", 0);


				values.put("unlock_vibrate_default", 0);
				values.put("unlock_vibrate_pattern", 0);
				values.put("unlock_vibrate_number", 0);

				values.put("is_show_notify", 0);
				cr.insert(uri, values);
			}
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
			// provider removed: clear the passwords and fall back to the default lock
			LockSettings settings = LockSettings.getInstance();
			LdProviderUtils.updateValue("number_password", "");
			LdProviderUtils.updateValue("pattern_password", "");
			LockSettings.setLockType(LockType.Default.ordinal());
			
			// The name toggle is forced on; the controller then receives the default type before
			// the reset.
			settings.setNameToggle(true);
			UnlockController controller = UnlockServiceHolder.getController();
			controller.onEvent(LockType.Default.ordinal());
			controller.reset();
		}
	}

}
