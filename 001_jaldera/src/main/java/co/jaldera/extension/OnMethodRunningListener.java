/*
 * Answers the calls that LDMethodHelper forwards by name; when no listener is registered there,
 * the helper returns 0, false or null instead.
 */
package co.jaldera.extension;

/**
 * 引擎按方法名回调Java端, 每种返回类型一个方法
 * @see LDMethodHelper
 */
public interface OnMethodRunningListener {

	boolean runMethodGetBoolean(String methodName, String[] params);

	int runMethodGetInt(String methodName, String[] params);

	String runMethodGetString(String methodName, String[] params);

	void runMethodGetVoid(String methodName, String[] params);

}
