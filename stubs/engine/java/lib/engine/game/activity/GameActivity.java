/*
 * Stand-in for the cocos2d-x engine's game activity, which can't be had here (the engine is not rebuilt):
 * the scene is a plain empty view, and the engine counts as initialized as soon as it is made.
 */
package lib.engine.game.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import co.jaldera.extension.OnCommandEventListener;
import co.jaldera.extension.OnNativeCallbackListener;
import co.jaldera.extension.OnReplaceSenceListener;

public class GameActivity extends Activity implements OnNativeCallbackListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		onFinishedCreateView(savedInstanceState);
		onEngineInitialized();
	}

	/** The scene's view is made. */
	protected void onFinishedCreateView(Bundle savedInstanceState) {
	}

	@Override
	public void onEngineInitialized() {
	}

	/** The engine reports an incoming call. */
	public void havePhoneCall() {
	}

	/** The engine loads the unlock scene from dir with the given unlock type; the stand-in draws none. */
	public void loadUnlockResDirAysc(String dir, boolean release, int type) {
	}

	/** The engine runs the command in its scene; the stand-in has none. */
	@Override
	public void onSendCommandEvent(String event, String[] params, OnCommandEventListener callback) {
	}

	/** The engine reloads its scene from dir; the stand-in has none. */
	@Override
	public void onReloadSceneByResDir(String dir, boolean release, OnReplaceSenceListener listener) {
	}

}
