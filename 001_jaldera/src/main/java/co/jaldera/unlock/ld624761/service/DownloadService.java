/*
 * Downloads one APK described by the starting intent and reports progress in a notification.
 * onStartCommand reads a PopularBean and a URL, builds a task through TaskFactory and registers it
 * with the shared DownloadManager, which this service listens to. Listener callbacks post messages
 * to NotificationHandler: 1 creates the notification, 0 updates its percentage and 2 cancels it.
 * On completion it either opens the settings activity of the package that is already installed or
 * passes the file to ApkInstaller. It then stops itself.
 */
package co.jaldera.unlock.ld624761.service;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.common.LDConst;
import co.jaldera.unlock.ld624761.download.DownloadManager;
import co.jaldera.unlock.ld624761.download.NotificationHelper;
import co.jaldera.unlock.ld624761.download.ResourceType;
import co.jaldera.unlock.ld624761.download.TaskFactory;
import co.jaldera.unlock.ld624761.model.PopularBean;
import co.jaldera.unlock.app.storage.MediaUtils;
import lib.download.core.listener.DownloadListener;
import lib.download.core.task.DownloadTask;

public class DownloadService extends BaseService implements DownloadListener {

	/**
	 * This handler is tied to the looper of the thread that constructs the service. Messages sent
	 * from download callbacks are handled there, and the handler reads appName, iconUrl and
	 * notifier from this service.
	 */
	private final Handler handler = new NotificationHandler(this);
	NotificationHelper notifier;
	private DownloadTask downloadTask;
	private DownloadManager downloadManager;
	
	private int taskId;
	private String downloadUrl;
	/**
	 * appName and iconUrl are package-visible because NotificationHandler reads them when it draws
	 * the notification.
	 */
	String iconUrl;
	String appName;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 创建服务
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// One NotificationHelper is shared across service instances by keeping it in the helper's
		// static instance field.
		if (NotificationHelper.instance == null) {
			NotificationHelper.instance = new NotificationHelper();
		}
		notifier = NotificationHelper.instance;
		downloadManager = LockApplication.instance.getDownloadManager();
		downloadManager.addListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		downloadManager.store.removeListener(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if ( intent != null )
		{
			/**
			 * 加载传递过来的参数
			 */
			PopularBean bean = (PopularBean) intent.getSerializableExtra("targetBean");
			// The bean's id is cast to int and serves as both the task id and the APK file name
			// under UNLOCKER_DIR. For example, id 42 gives 42.apk.
			this.taskId = (int) bean.getId();
			this.appName = bean.getTitle();
			this.iconUrl = bean.getIcon();
			this.downloadUrl = intent.getStringExtra("url");
			
			downloadTask = TaskFactory.create(taskId, downloadUrl, appName, LDConst.UNLOCKER_DIR + taskId + ".apk", iconUrl, ResourceType.Apk);
			downloadManager.addRecord(downloadTask);
			downloadManager.setStatus(downloadTask.taskId, ResourceType.Apk);
			showToast("下载开始,转到通知到栏查看.");
			// An intent that arrives returns START_STICKY. A null intent stops the service and
			// returns START_STICKY_COMPATIBILITY.
			return START_STICKY;
		}
		else
			stopSelf();
		return START_STICKY_COMPATIBILITY;
	}
	
	@Override
	public void onStatusChanged(DownloadTask task) {
		
	}

	@Override
	public void onFailed(DownloadTask task) {
		showToast("下载失败");
		if (notifier != null)
			notifier.cancel();
	}

	/**
	 * 下载更新
	 */
	@Override
	public void onProgress(DownloadTask task) {
		long total = task.totalBytes;
		// Progress is skipped while the total size is zero, which avoids dividing by zero.
		// Multiplying by 100 before dividing keeps the percentage whole: 512 of 2048 bytes gives
		// 100*512/2048 = 25.
		if (total != 0) {
			int progress = (int) (100 * task.downloadedBytes / total);
			Message msg = Message.obtain(handler, 0);
			msg.arg1 = progress;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 下载完成
	 */
	@Override
	public void onCompleted(DownloadTask task) {
		// Message 2 cancels the progress notification before the install or launch step runs.
		handler.sendEmptyMessage(2);
		// 安装程序
		if (MediaUtils.isAppInstalled(task.taskId)) {
			// The installed app's package name is this prefix plus the task id; id 42 gives
			// co.jaldera.unlock.ld62476142. Its settings activity needs FLAG_ACTIVITY_NEW_TASK
			// because a service has no task of its own to start an activity in.
			String packageName = "co.jaldera.unlock.ld624761" + task.taskId;
			String className = packageName + ".controller.setting.ActSetting";
			Intent i = new Intent();
			i.setComponent(new ComponentName(packageName, className));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
		else
		{
			ApkInstaller.install(task.filePath);
		}
		stopSelf();
	}

	/**
	 * 下载开始
	 */
	@Override
	public void onDownloading(DownloadTask task) {
		// Message 1 makes NotificationHandler build the first notification and fetch the app icon.
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onCancelled(DownloadTask task) {

	}
	
	private final void showToast(String content) {
		// Each toast is shown from a new thread that prepares its own Looper.
		new ToastThread(this, content).start();
	}

}
