/*
 * Wraps a DownloadStore obtained for the given context. Each call passes the ResourceType's int
 * code to the store, and delete also sends a broadcast so that other components learn the task is
 * gone.
 */
package co.jaldera.unlock.ld624761.download;

import lib.download.core.listener.DownloadListener;
import lib.download.core.task.DownloadStore;
import lib.download.core.task.DownloadStoreProvider;
import lib.download.core.task.DownloadTask;

import android.content.Context;
import android.content.Intent;

public final class DownloadManager {
	private final Context context;
	public final DownloadStore store;
	public static DownloadManager instance;
	public DownloadManager(Context context){
		this.context = context;
		store = DownloadStoreProvider.obtain(context);
	}
	
	
	public final void setStatus(long id, ResourceType type){
		store.setStatus(id, type.code);
	}
	
	public final void addRecord(DownloadTask task){
		store.addRecord(task);
	}
	
	public final void addListener(DownloadListener listener){
		store.addListener(listener);
	}
	
	public final DownloadTask getTask(long id,ResourceType type){
		return store.getTask(id, type.code);
	}
	
	/**
	 * 删除一个元素的记录，并广播通知
	 */
	public final void delete(long id,ResourceType type){
			store.delete(id,type.code);
    		Intent intent = new Intent();
    		intent.setAction("co.jaldera.showshow.ACTION.DELETE_DOWNLOAD_TASK");
    		intent.putExtra("_data", id);
    		// The enum is stored as a Serializable extra, so receivers read it with
    		// getSerializableExtra, while the id is stored as a long extra.
    		intent.putExtra("_type", type);
    		context.sendBroadcast(intent);//通知外部，删除操作完成
	}
	
	
	
}
