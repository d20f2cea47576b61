/*
 * Launches the home screen through the package's launch intent and checks what a first run does.
 * That covers the background services and kill receiver, the open menu drawer with its rows and
 * animated slide hint, and the drawer toggle. It also covers the jump to the initial settings
 * screen, which a second launch no longer makes.
 */
package co.jaldera.unlock.ld624761.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.AppTest;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.controller.setting.ActInitialSettings;
import co.jaldera.unlock.ld624761.receiver.ExclusiveReceiver;

import java.util.*;
import static java.util.concurrent.TimeUnit.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class HomeScreenTest extends AppTest {

	private ActHome launch() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(ActHome.class.getName(), launch.getComponent().getClassName());
		ActHome home = Robolectric.buildActivity(ActHome.class, launch).setup().get();
		idle();
		return home;
	}

	@Test
	public void firstLaunchStartsServicesShowsDrawerAndOpensInitialSettings() throws Exception {
		ActHome home = launch();
		List<String> services = new ArrayList<String>();
		// Drains every service intent home started, in any order, keeping their short class names.
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
			services.add(service.getComponent().getShortClassName());
		}
		assertTrue(services.containsAll(Arrays.asList(".service.ReceiverService", ".push.PushService",
				".ad.push.pushMessageService", ".service.LockAndUnLockScreenService")));
		// The kill receiver is registered for its action, and that same action is the first
		// broadcast sent.
		assertTrue(shadowOf(app).getReceiversForIntent(new Intent("co.jaldera.kill.receiver")).get(0) instanceof ExclusiveReceiver);
		assertEquals("co.jaldera.kill.receiver", shadowOf(app).getBroadcastIntents().get(0).getAction());

		assertTrue(home.menuDrawer.isMenuVisible());
		int[] rows = { R.id.init_set, R.id.set_password, R.id.close_screen, R.id.open_or_close_screen,
				R.id.open_or_close_notify, R.id.share_app, R.id.feed_back, R.id.exit_set };
		String[] titles = { "锁屏初始设置", "解锁方式设置", "开启一键锁屏", "开启 / 关闭锁屏", "开启 / 关闭通知栏", "分享给好友", "意见反馈", "设置完成" };
		for (int i = 0; i < rows.length; i++) {
			View row = home.findViewById(rows[i]);
			assertTrue(titles[i], row.isShown());
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.menu_title)).getText().toString());
		}
		assertEquals("锁屏设置", ((TextView) home.findViewById(R.id.text_middle)).getText().toString());
		assertEquals("菜单 on one line", 1, ((TextView) home.findViewById(R.id.text_left)).getLineCount());
		assertEquals(R.raw.preview, shadowOf(((ImageView) home.findViewById(R.id.menu_image)).getDrawable()).getCreatedFromResId());
		// After 300 ms the hint shows its full text with colour spans over its six characters; 100
		// ms later a new text object replaces it, so the hint is animated.
		ShadowLooper.idleMainLooper(300, MILLISECONDS);
		TextView label = (TextView) home.findViewById(R.id.slideText);
		CharSequence frame = label.getText();
		assertEquals("右滑打开设置", frame.toString());
		assertTrue(((Spanned) frame).getSpans(0, 6, ForegroundColorSpan.class).length > 0);
		ShadowLooper.idleMainLooper(100, MILLISECONDS);
		assertNotSame(frame, label.getText());
		// Each menu click toggles the drawer; the looper is advanced 4 s before the drawer's state
		// is checked.
		home.findViewById(R.id.menu).performClick();
		ShadowLooper.idleMainLooper(4, SECONDS);
		assertFalse(home.menuDrawer.isMenuVisible());
		home.findViewById(R.id.menu).performClick();
		ShadowLooper.idleMainLooper(4, SECONDS);
		assertTrue(home.menuDrawer.isMenuVisible());

		Intent settings = shadowOf(app).getNextStartedActivity();
		assertEquals(".controller.setting.ActInitialSettings", settings.getComponent().getShortClassName());
		// Setting up the initial settings screen moves straight on to ActSplash.
		Robolectric.buildActivity(ActInitialSettings.class, settings).setup();
		assertEquals(".controller.ActSplash", shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
	}

	@Test
	public void secondLaunchDoesNotOpenInitialSettings() throws Exception {
		launch();
		// The first launch starts the initial settings activity, and the second launch in the same
		// test starts none, so the first-run state persists between launches.
		assertNotNull(shadowOf(app).getNextStartedActivity());
		launch();
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
