/*
 * Launches the package's launcher activity under Robolectric the way a launcher would. It then
 * prints the application's parent class, the screen's class, each visible non-empty text in its
 * view tree, and the activity it opened next, if there was one.
 */
package co.jaldera.unlock.ld624761;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host, as a launcher would: the LAUNCHER activity through
 * LockApplication, then prints what the screen shows. Run it with the command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent names its activity only as a string, so the class is loaded by name
		// and narrowed to Activity before Robolectric can build it.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs what setup posted to the main looper, so the printed tree and any started activity
		// include that work.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("application: " + app.getClass().getSuperclass().getName());
		System.out.println("screen: " + launcher.getName());
		print(activity.getWindow().getDecorView());
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			System.out.println("opened: " + next.getComponent().getClassName());
		}
	}

	private static void print(View view) {
		// A view that is not VISIBLE returns before its children are visited, so a hidden layout
		// hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
