/*
 * Runs ActivityDownloadAndInstall under Robolectric with storage mounted, waits for the activity
 * it starts, and checks that this is an installer view of temp.apk in external storage whose bytes
 * equal app/locker.apk in the folder LockServer serves.
 */
package co.jaldera.unlock.ld624761.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import co.jaldera.unlock.ld624761.ad.ui.ActivityDownloadAndInstall;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

/** ActivityDownloadAndInstall fetches the app's own link (PushConfig.appLink) into storage as temp.apk and opens the installer. */
public class AppDownloadTest extends ServerTest {

	@Test
	public void downloadsTheAppLinkAndOpensTheInstaller() throws Exception {
		// Set before the activity is built, because setup() runs its create and resume steps at
		// once.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityDownloadAndInstall activity = Robolectric.buildActivity(ActivityDownloadAndInstall.class).setup().get();
		Intent[] install = new Intent[1];
		// The one-element array lets the condition store the intent it finds, since a lambda can't
		// assign a local variable of the enclosing method.
		until(() -> (install[0] = shadowOf(activity).getNextStartedActivity()) != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "temp.apk");
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals(apk.getPath(), install[0].getData().getPath());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// Compares every byte, so a partial download fails here.
		assertArrayEquals(Files.readAllBytes(new File("../stubs/server/app/locker.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}
}
