/*
 * Broadcast action strings for lock change, clean, fast-off and ignore events.
 */
package co.jaldera.unlock.ld624761.common;

public interface NotifyEvent {

	
	String Change = "co.jaldera.lock.change";

	/**
	 * 清理广播
	 */
	String Clean = "co.jaldera.lock.clean";

	/**
	 * 快速关闭广播
	 */
	String FastOff="co.jaldera.lock.fastoff";
	
	/**
	 * 不拦截广播
	 */
	String Ignore="co.jaldera.lock.ignore";
	
}
