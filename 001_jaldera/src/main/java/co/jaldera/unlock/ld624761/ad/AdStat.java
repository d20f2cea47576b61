/*
 * Reports ad events to the server. create logs the event and pairs an ad id with SHOW or CLICK,
 * and send issues a GET with the application's common params plus the id.
 */
package co.jaldera.unlock.ld624761.ad;

import android.util.Log;

import co.jaldera.base.util.common.RequestHandle;
import co.jaldera.base.util.common.RequestParams;
import co.jaldera.base.util.http.HttpCallback;
import co.jaldera.base.util.http.HttpRequester;
import co.jaldera.unlock.ld624761.LockApplication;

public final class AdStat extends AdBase {
	private String id;
	private AdType type = AdType.SHOW;

	private AdStat(String id, AdType type) {
		this.id = id;
		this.type = type;
	}

	public static AdStat create(String id, AdType type) {
		if (type == AdType.SHOW){
			Log.d("by", "统计广告显示");
		}
		else{
			Log.d("by", "统计广告点击");
		}
		return new AdStat(id, type);
	}

	public final RequestHandle send(HttpCallback callback) {
		String url;
		// Only CLICK goes to the click endpoint; every other type is sent to the show endpoint.
		if (type == AdType.CLICK) {
			url = "http://api.lockserver.example/ad/clickstat?";
		} else {
			url = "http://api.lockserver.example/ad/showstat?";
		}
		RequestParams params = LockApplication.instance.createParams();
		params.put("id", this.id);
		return HttpRequester.get(url, params, callback);
	}
}
