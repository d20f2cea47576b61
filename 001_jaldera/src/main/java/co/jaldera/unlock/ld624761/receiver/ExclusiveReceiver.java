/*
 * Shuts this process's lock work down when a kill action broadcast arrives from another process.
 * It stops the unlock holder, clears the notification, stops registered services and unregisters
 * tracked receivers.
 */
package co.jaldera.unlock.ld624761.receiver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import co.jaldera.unlock.app.storage.UnlockServiceHolder;
import co.jaldera.unlock.ld624761.push.notification.NotificationHelper;
import co.jaldera.unlock.ld624761.service.ServiceRegistry;

import java.util.List;

public class ExclusiveReceiver extends LDBaseReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();

		int pid = android.os.Process.myPid();
		// The default is this process's own pid, so a broadcast without ignore_pid is ignored, and
		// a process whose pid matches ignore_pid skips the shutdown.
		int ignorePid = intent.getIntExtra("ignore_pid", pid);

		if ("co.jaldera.kill.receiver".equalsIgnoreCase(action)
				&& ignorePid != pid) {
			UnlockServiceHolder.stop();
			NotificationHelper.getInstance().clearNotification();
			stopAllServices(context);
			unRegistAllReceiver(context);

		}

	}

	private final void unRegistAllReceiver(Context context) {
		ReceiverManager.getInstance().clean(context);
	}

	private final void stopAllServices(Context context) {
		ServiceRegistry.getInstance();
		if (ServiceRegistry.services == null || context == null) {
			return;
		}
		try {
			// An exception from any stopSelf ends the loop silently; the list is cleared either
			// way.
			for (Service service : (List<Service>) ServiceRegistry.services) {
				service.stopSelf();
			}
		} catch (Exception e) {
		}
		ServiceRegistry.services.clear();

	}
}
