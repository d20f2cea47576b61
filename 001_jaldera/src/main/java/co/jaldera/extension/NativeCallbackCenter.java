/*
 * Forwards commands to one static OnNativeCallbackListener and wraps each command in start and end
 * callbacks.
 */
package co.jaldera.extension;

/**
 * Java端发给引擎的命令: 转给当前的OnNativeCallbackListener
 */
public final class NativeCallbackCenter {

	private static OnNativeCallbackListener listener;

	public static void setListener(OnNativeCallbackListener l) {
		listener = l;
	}

	public static void release() {
		listener = null;
	}

	public static void onCommandSend(String command, String[] params, OnCommandEventListener callback) {
		// Start and end fire even when no listener is set, so callback must be non-null.
		callback.onCommandStart();
		if (listener != null)
			listener.onSendCommandEvent(command, params, callback);
		callback.onCommandEnd();
	}

}
