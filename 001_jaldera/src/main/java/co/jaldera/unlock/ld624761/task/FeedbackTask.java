/*
 * Posts user feedback content and contact details, along with the application's common params, to
 * the feedback endpoint. The result reaches the SubmitListener through FeedbackCallback.
 */
package co.jaldera.unlock.ld624761.task;

import co.jaldera.base.task.BaseTask;
import co.jaldera.base.util.common.RequestParams;
import co.jaldera.base.util.http.HttpRequester;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.app.model.TextResult;

/**
 * 提交用户反馈留言的异步任务。
 */
public final class FeedbackTask extends BaseTask {

	/**
	 * Defaults to the no-op listener so the callback never dereferences null; setListener ignores
	 * a null argument and keeps the current listener.
	 */
	SubmitListener listener = SubmitListener.NOOP;
	private String content;
	private String contact;

	public FeedbackTask(String content, String contact) {
		this.content = content;
		this.contact = contact;
	}

	public final BaseTask setListener(final SubmitListener listener) {
		if (listener != null) {
			this.listener = listener;
		}
		return this;
	}

	@Override
	protected final void fetch() {
		// Content and contact are wrapped in a TextResult and read back as its key and value.
		TextResult params = new TextResult(this.content, this.contact);
		FeedbackCallback callback = new FeedbackCallback(this);
		RequestParams _params = LockApplication.instance.createParams();
		_params.put("content", params.key);
		_params.put("contact", params.value);
		HttpRequester.post("http://api.lockserver.example/feedback/channel", _params, callback);
	}

	@Override
	public final BaseTask clearListener() {
		return this.setListener(null);
	}
}
