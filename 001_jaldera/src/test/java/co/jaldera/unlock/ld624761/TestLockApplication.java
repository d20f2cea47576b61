package co.jaldera.unlock.ld624761;

import co.jaldera.lib.core.util.AppContext;

/**
 * LockApplication as the tests run it. Robolectric makes a new application for every test while the
 * app's statics outlive it, so the context LockApplication sets only once is cleared first. And
 * Robolectric calls onTerminate after every test, where LockApplication unregisters its receivers, clears
 * its notification and ends the process with System.exit, which would end the test JVM: here onTerminate
 * does nothing.
 */
public class TestLockApplication extends LockApplication {

	@Override
	public void onCreate() {
		AppContext.context = null;
		super.onCreate();
	}

	@Override
	public void onTerminate() {
	}
}
