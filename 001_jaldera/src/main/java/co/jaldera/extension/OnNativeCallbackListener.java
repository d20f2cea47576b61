/*
 * LDCocos2dxUnLockService implements this and calls onEngineInitialized from its own onCreate,
 * after its view is attached.
 */
package co.jaldera.extension;

/**
 * 收下Java端发给引擎的命令与换场景请求, 以及引擎初始化完成
 * @see NativeCallbackCenter
 */
public interface OnNativeCallbackListener {

	void onSendCommandEvent(String event, String[] params, OnCommandEventListener callback);

	void onReloadSceneByResDir(String dir, boolean release, OnReplaceSenceListener listener);

	void onEngineInitialized();

}
