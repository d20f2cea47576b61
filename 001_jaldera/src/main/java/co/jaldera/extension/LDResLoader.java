/*
 * Implements IResourceLoader. Of its methods, only loadResDirAysc has an effect here: it calls the
 * given listener back with the same dir.
 */
package co.jaldera.extension;

import org.cocos2dx.lib.IResourceLoader;

/**
 * 场景资源加载: 资源交给引擎, 加载完毕回调监听
 * 引擎是替身(不在此构建, 不绘制场景), 这里只做Java端的部分
 */
public class LDResLoader implements IResourceLoader {

	@Override
	public void addSpritesByResDir(String dir, String sceneConfigName, boolean release) {
	}

	@Override
	public void addSpritesByResZip(String zipName, String sceneConfigName, boolean release) {
	}

	@Override
	public void loadResDirAysc(String dir, boolean release, OnReplaceSenceListener listener) {
		// The callback runs at once on the calling thread, before this method returns.
		if (listener != null)
			listener.onReplaceSenceFinished(dir);
	}

	@Override
	public void loadResZipAysc(String zipName) {
	}

	@Override
	public void sendCommandEvent(String event, String[] params, OnCommandEventListener callback) {
		// 命令交给引擎(替身); 开始/结束回调由NativeCallbackCenter发出
	}

}
