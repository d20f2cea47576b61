/*
 * Both methods fire on the caller's thread: start before the command is forwarded, end after it.
 */
package co.jaldera.extension;

/**
 * 引擎执行一条命令的开始、结束回调
 * @see NativeCallbackCenter#onCommandSend
 */
public interface OnCommandEventListener {

	void onCommandStart();

	void onCommandEnd();

}
