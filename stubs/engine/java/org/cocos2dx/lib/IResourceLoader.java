/*
 * Stand-in for the cocos2d-x engine's scene resource loader interface, which can't be had here (the engine is not rebuilt).
 */
package org.cocos2dx.lib;

import co.jaldera.extension.OnCommandEventListener;
import co.jaldera.extension.OnReplaceSenceListener;

public interface IResourceLoader {

	void addSpritesByResDir(String dir, String sceneConfigName, boolean release);

	void addSpritesByResZip(String zipName, String sceneConfigName, boolean release);

	void loadResDirAysc(String dir, boolean release, OnReplaceSenceListener listener);

	void loadResZipAysc(String zipName);

	void sendCommandEvent(String event, String[] params, OnCommandEventListener callback);

}
