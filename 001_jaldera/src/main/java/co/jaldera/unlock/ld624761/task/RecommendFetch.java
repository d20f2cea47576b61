/*
 * GETs the recommendation data with the application's common params; RecommendCallback parses the
 * response and reports to the FetchListener.
 */
package co.jaldera.unlock.ld624761.task;

import co.jaldera.base.task.BaseTask;
import co.jaldera.base.util.http.HttpRequester;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.app.model.NoneResult;

/**
 * 获取推荐数据的异步任务
 */
public final class RecommendFetch extends BaseTask {
	
	/**
	 * Defaults to the no-op listener; setListener ignores null and keeps the current listener.
	 */
	FetchListener listener = FetchListener.NOOP;

	public final BaseTask setListener(final FetchListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
		return this;
	}

	@Override
	protected final void fetch() {
		new NoneResult();
		RecommendCallback callback = new RecommendCallback(this);
		HttpRequester.get("http://api.lockserver.example/lockdata/recommend", 
				LockApplication.instance.createParams(), 
				callback);
	}

	@Override
	public final BaseTask clearListener() {
		return this.setListener(null);
	}
}
