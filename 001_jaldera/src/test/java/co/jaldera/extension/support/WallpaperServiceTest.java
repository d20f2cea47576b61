/*
 * Runs SampleWallpaperService under Robolectric from create to destroy. The test waits for the
 * static pb to be set and checks the scene directory after engine initialisation. It toggles
 * engine visibility against paused and sends a command through NativeCallbackCenter. It then
 * checks that destroy clears pb, ends mThread and kills the process.
 */
package co.jaldera.extension.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.service.wallpaper.WallpaperService;

import co.jaldera.extension.NativeCallbackCenter;
import co.jaldera.extension.OnCommandEventListener;
import co.jaldera.unlock.ld624761.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;

/** The live wallpaper base, through its sample: scene loading, pause and resume, release. */
public class WallpaperServiceTest extends AppTest {

	@Test
	public void sampleLoadsSceneFollowsVisibilityAndReleases() throws Exception {
		ServiceController<SampleWallpaperService> controller = Robolectric.buildService(SampleWallpaperService.class);
		SampleWallpaperService service = controller.create().get();
		// until keeps running the main looper for up to 10 s while pb is still null.
		until(() -> LDGLWallpaperService.pb != null);

		service.onEngineInitialized();
		assertEquals(app.getFilesDir() + "/ldengine/locker/resource", service.sceneDir);

		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onVisibilityChanged(false);
		assertTrue(service.paused);
		engine.onVisibilityChanged(true);
		assertFalse(service.paused);

		Counter counter = new Counter();
		NativeCallbackCenter.onCommandSend("Command", null, counter);
		assertEquals(1, counter.started);

		controller.destroy();
		assertNull(LDGLWallpaperService.pb);
		// The join is capped at 5 s, so a thread that never ends fails the next assertion instead
		// of hanging the test.
		LDGLWallpaperService.mThread.join(5000);
		assertFalse(LDGLWallpaperService.mThread.isAlive());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/** Counts the command's starts. */
	static class Counter implements OnCommandEventListener {
		int started;

		public void onCommandStart() {
			started++;
		}

		public void onCommandEnd() {
		}
	}
}
