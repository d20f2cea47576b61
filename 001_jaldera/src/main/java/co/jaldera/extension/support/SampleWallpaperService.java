/*
 * A wallpaper service that loads the native library when the class loads and gives its parent a
 * fixed scene directory under the app's files dir. It records the loaded dir and the paused state
 * from its callbacks and passes pause and resume on to Cocos2dxHelper.
 */
package co.jaldera.extension.support;

import co.jaldera.extension.OnReplaceSenceListener;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 动态壁纸示例: 显示解锁场景(files/ldengine/locker/resource), 不可见时暂停
 */
public class SampleWallpaperService extends LDGLWallpaperService implements OnReplaceSenceListener {

	static {
		System.loadLibrary("cocos2dcpp");
	}

	/** 已加载的场景目录 */
	String sceneDir;
	boolean paused;

	@Override
	protected boolean getWallpaperRelease() {
		return true;
	}

	@Override
	protected String getWallpaperResDirPath() {
		return getFilesDir().toString() + "/ldengine/locker/resource";
	}

	@Override
	protected OnReplaceSenceListener getWallpaperOnReplaceSenceListener() {
		return this;
	}

	@Override
	public void onReplaceSenceFinished(String dir) {
		sceneDir = dir;
	}

	@Override
	protected void onPause() {
		paused = true;
		Cocos2dxHelper.onPause();
	}

	@Override
	protected void onResume() {
		paused = false;
		Cocos2dxHelper.onResume();
	}

}
