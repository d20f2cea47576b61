/*
 * Base Android service that adds each instance to the shared ServiceRegistry list when it is
 * constructed and removes it on destroy. Binding is refused by returning null.
 */
package co.jaldera.unlock.ld624761.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseService extends Service {

	public BaseService() {
		super();
		ServiceRegistry.getInstance().register(this);
	}
	
	@Override
	public void onDestroy() {
		ServiceRegistry.getInstance().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
