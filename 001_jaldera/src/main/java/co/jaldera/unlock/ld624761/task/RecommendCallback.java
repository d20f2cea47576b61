/*
 * Turns the recommend response into listener calls. A network failure gives "nonet", while a
 * rejected result or parse error gives "fail". complete runs after the listener on every path.
 */
package co.jaldera.unlock.ld624761.task;

import co.jaldera.base.util.http.HttpCallback;
import co.jaldera.unlock.ld624761.model.PopularBean;
import co.jaldera.unlock.app.storage.MediaUtils;

import org.json.JSONObject;

final class RecommendCallback extends HttpCallback {
	final RecommendFetch owner;

	RecommendCallback(RecommendFetch owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onFail() {
		this.owner.listener.failFetch("nonet");
		this.owner.complete();
	}

	@Override
	public final void onSuccess(String content) {
		try {
			JSONObject response = new JSONObject(content);
			if (MediaUtils.isResultOk(response)) {
				this.owner.listener.completedFetch(PopularBean.fromJson(response));
			} else {
				this.owner.listener.failFetch("fail");
			}
		} catch (final Exception e) {
			// This catch also covers exceptions thrown by completedFetch itself, so a listener
			// that throws then also receives failFetch("fail").
			e.printStackTrace();
			this.owner.listener.failFetch("fail");
		}
		this.owner.complete();
	}
}
