/*
 * Turns a fetch result into a notification update and then stops the owning service. The service
 * stops whether the fetch succeeded, returned nothing or failed.
 */
package co.jaldera.unlock.ld624761.push;

import co.jaldera.unlock.ld624761.task.FetchListener;
import co.jaldera.unlock.ld624761.model.PopularBean;
import co.jaldera.unlock.ld624761.push.notification.NotificationHelper;

final class PushFetchListener implements FetchListener {
	final PushService service;
	
	PushFetchListener(PushService service){
		this.service = service;
	}

	@Override
	public final void completedFetch(PopularBean bean) {
		// A null bean changes no notification but still reaches stopSelf below.
		if (bean != null) {
			NotificationHelper notificationHelper = NotificationHelper.getInstance();
			if (bean.getId() == 0) {
				// nothing to push, only refresh the counter notification
				notificationHelper.refreshNotification();
			}else{
				notificationHelper.showNotification(bean);
			}
		}
		service.stopSelf();
	}

	@Override
	public final void failFetch(String strMsg) {
		// Failure falls back to refreshing the counter notification.
		NotificationHelper notificationHelper = NotificationHelper.getInstance();
		notificationHelper.refreshNotification();
		service.stopSelf();

	}
	
}
