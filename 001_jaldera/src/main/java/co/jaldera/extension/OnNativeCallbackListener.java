/*
 * Callback interface of the cocos2d-x engine, kept with its stand-in (the engine is not rebuilt here):
 * the engine's GameActivity implements it, so it must build before the app.
 */
package co.jaldera.extension;

public interface OnNativeCallbackListener {

	void onSendCommandEvent(String event, String[] params, OnCommandEventListener callback);

	void onReloadSceneByResDir(String dir, boolean release, OnReplaceSenceListener listener);

	void onEngineInitialized();

}
