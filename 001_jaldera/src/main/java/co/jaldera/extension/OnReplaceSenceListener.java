/*
 * Callback interface of the cocos2d-x engine, kept with its stand-in (the engine is not rebuilt here):
 * the engine's IResourceLoader names it, so it must build before the app.
 */
package co.jaldera.extension;

public interface OnReplaceSenceListener {

	/** The scene in dir has been loaded. */
	void onReplaceSenceFinished(String dir);

}
