/*
 * Lifecycle contract for the lock-screen controller, with a service-based DEFAULT implementation.
 */
package co.jaldera.unlock.app.storage;

import android.content.Context;

/**
 * 锁屏程序控制器
 *
 */
public interface UnlockController {

	UnlockController DEFAULT = new ServiceUnlockController();
	
	void start(Context context);
	
	void reset();
	
	void stop();
	
	void onEvent(int code);
	
}
