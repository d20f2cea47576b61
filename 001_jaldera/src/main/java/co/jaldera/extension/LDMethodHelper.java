/*
 * Holds one static OnMethodRunningListener and forwards each call to it by method name, with one
 * entry point per return type. When no listener is set, the entry points return 0, false or null,
 * or do nothing.
 */
package co.jaldera.extension;

/**
 * 引擎调用Java方法的入口: 按方法名转给当前的OnMethodRunningListener
 */
public final class LDMethodHelper {

	private static OnMethodRunningListener listener;

	/**
	 * Replaces any earlier listener, so only the latest one receives calls.
	 */
	public static void setMethodRunListener(OnMethodRunningListener l) {
		listener = l;
	}

	public static void relase() {
		listener = null;
	}

	public static int runMethodGetInt(String methodName, String[] params) {
		return listener == null ? 0 : listener.runMethodGetInt(methodName, params);
	}

	public static boolean runMethodGetBoolean(String methodName, String[] params) {
		return listener != null && listener.runMethodGetBoolean(methodName, params);
	}

	public static String runMethodGetString(String methodName, String[] params) {
		return listener == null ? null : listener.runMethodGetString(methodName, params);
	}

	public static void runMethodGetVoid(String methodName, String[] params) {
		if (listener != null)
			listener.runMethodGetVoid(methodName, params);
	}

}
