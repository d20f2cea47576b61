/*
 * Handles the notification's Clean and Ignore button broadcasts, comparing actions without regard
 * to case. Any other action, or a null intent, is ignored.
 */
package co.jaldera.unlock.ld624761.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.ld624761.common.NotifyEvent;
import co.jaldera.unlock.ld624761.push.notification.NotificationHelper;
import co.jaldera.unlock.ld624761.receiver.LDBaseReceiver;

public class NotifiReceiver extends LDBaseReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent != null) {
			String action = intent.getAction();
			if (NotifyEvent.Clean
					.equalsIgnoreCase(action)) {
				NotificationHelper.getInstance().clearNotification();
			} else if (NotifyEvent.Ignore
					.equalsIgnoreCase(action)) {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					// The id is read as a long and narrowed to int; without extras the stored
					// ignored id is left as is.
					long lId = extras.getLong("ignore_lockid");
					LockSettings.getInstance().setIgnoreUnlockId(
							(int) lId);
				}
				// Refreshing swaps the ignored lock's offer for the counter layout under the same
				// id.
				NotificationHelper.getInstance().refreshNotification();
			}

		}
	}

}
