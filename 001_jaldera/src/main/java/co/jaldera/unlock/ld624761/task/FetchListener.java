/*
 * Receives the outcome of RecommendFetch; NOOP is the shared default that ignores both outcomes.
 */
package co.jaldera.unlock.ld624761.task;

import co.jaldera.unlock.ld624761.model.PopularBean;

public interface FetchListener {
	
	FetchListener NOOP = new NoopFetchListener();
	
	void completedFetch(PopularBean result);
	
	/**
	 * 
	 * @param message  异常显示信息，网络不可用时这个参数为"nonet"
	 */
	void failFetch(String message);
}
