/*
 * Maps the feedback POST result to the task's SubmitListener. A network failure and a response
 * that isJsonResultOk rejects both call failSubmit; only an accepted response calls
 * completedSubmit.
 */
package co.jaldera.unlock.ld624761.task;

import co.jaldera.base.util.http.HttpCallback;
import co.jaldera.unlock.app.storage.MediaUtils;

final class FeedbackCallback extends HttpCallback {
	final FeedbackTask task;

	FeedbackCallback(FeedbackTask task) {
		super();
		this.task = task;
	}

	@Override
	public final void onFail() {
		this.task.listener.failSubmit();
	}

	@Override
	public final void onSuccess(String content) {
		if (MediaUtils.isJsonResultOk(content)) {
			this.task.listener.completedSubmit();
		} else {
			this.task.listener.failSubmit();
		}
	}
}
