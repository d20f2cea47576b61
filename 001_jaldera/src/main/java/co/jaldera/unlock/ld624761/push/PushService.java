/*
 * Service whose every start runs a RecommendFetch that reports to a PushFetchListener. It cannot
 * be bound, and START_NOT_STICKY means the system does not restart it after its process is killed.
 */
package co.jaldera.unlock.ld624761.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import co.jaldera.unlock.ld624761.task.RecommendFetch;

/**
 * 启动时获取推荐锁屏，发出或刷新热门锁屏通知（见PushFetchListener），随后停止
 */
public class PushService extends Service {

	public static void start(Context context) {
		context.startService(new Intent(context, PushService.class));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new RecommendFetch().setListener(new PushFetchListener(this)).execute();
		return START_NOT_STICKY;
	}
}
