/*
 * Puts one full-screen, translucent system-alert window over the screen, shown even on the lock
 * screen, and keeps a FrameLayout in it as the unlock view. onCreate adds the view hidden and then
 * calls onEngineInitialized; onDestroy removes the view. Scene reloads go through an LDResLoader,
 * which reports back through the listener it is given. Subclasses supply font changes and
 * incoming-call handling.
 */
package co.jaldera.extension;

import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.cocos2dx.lib.IResourceLoader;

/**
 * 解锁Service抽象类: 引擎的视图放在系统窗口中, 覆盖在屏幕上
 * 视图建好后调用{@code onEngineInitialized()}; 视图初始隐藏
 */
public abstract class LDCocos2dxUnLockService extends Service implements OnNativeCallbackListener {

	private final IResourceLoader loader = new LDResLoader();
	private WindowManager windowManager;
	/**
	 * Kept so that updateViewLayout can reapply these params after callers change the view.
	 */
	private WindowManager.LayoutParams layoutParams;
	private View unlockView;

	@Override
	public void onCreate() {
		super.onCreate();
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
				WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				PixelFormat.TRANSLUCENT);
		unlockView = new FrameLayout(this);
		// The view is added hidden, so callers must make it visible through getUnlockView.
		unlockView.setVisibility(View.GONE);
		windowManager.addView(unlockView, layoutParams);
		// Runs only after addView, so implementations can rely on getUnlockView returning a view
		// that is already in the window.
		onEngineInitialized();
	}

	@Override
	public void onDestroy() {
		// Removes the same view that onCreate added, so the overlay window goes away with the
		// service.
		windowManager.removeView(unlockView);
		super.onDestroy();
	}

	public View getUnlockView() {
		return unlockView;
	}

	public void updateViewLayout() {
		windowManager.updateViewLayout(unlockView, layoutParams);
	}

	/**
	 * 加载解锁场景资源目录; type为解锁类型, 由引擎使用(引擎是替身, 不绘制场景)
	 */
	public void loadUnlockResDirAysc(String dir, boolean release, int type) {
		// No listener is passed here, so this call produces no completion callback.
		loader.loadResDirAysc(dir, release, null);
	}

	/**
	 * 命令交给引擎执行(引擎是替身); 开始/结束回调由NativeCallbackCenter发出
	 */
	@Override
	public void onSendCommandEvent(String event, String[] params, OnCommandEventListener callback) {
	}

	@Override
	public void onReloadSceneByResDir(String dir, boolean release, OnReplaceSenceListener listener) {
		// Completion reaches listener through the loader's onReplaceSenceFinished, and only when
		// listener is non-null.
		loader.loadResDirAysc(dir, release, listener);
	}

	public abstract void changeFontInfo(String fontName, String customWord,
			String fontId, String customToday, String customLunar,
			String customHoliday, String notifyContent,
			OnScreenShootListener listener);

	/** 来电 */
	public abstract void havePhoneCall();

}
