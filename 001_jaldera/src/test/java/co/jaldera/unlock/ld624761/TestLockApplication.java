package co.jaldera.unlock.ld624761;

/**
 * LockApplication as the tests run it. Robolectric calls onTerminate after every test, and
 * LockApplication's ends the process with System.exit, which would end the test JVM: here the
 * host's part of ending the process is left out.
 */
public class TestLockApplication extends LockApplication {

	@Override
	public void onTerminate() {
	}
}
