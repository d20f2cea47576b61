package co.jaldera.unlock.ld624761;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import co.jaldera.ldlauncher.PropertiesProvider;
import co.jaldera.unlock.app.storage.LockSettings;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's tests: a fresh LockApplication, and the host's part of installing 002. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;

	@Before
	public void resetApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		setStatic(LockSettings.class, "instance", null);
	}

	/** Installs 002 as the host would: its package, and its provider under its authority. */
	protected void installLauncher() {
		PackageInfo info = new PackageInfo();
		info.packageName = "co.jaldera.ldlauncher";
		shadowOf(app.getPackageManager()).installPackage(info);
		Robolectric.setupContentProvider(PropertiesProvider.class, "co.jaldera.unlcok.PropertiesProvider");
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
