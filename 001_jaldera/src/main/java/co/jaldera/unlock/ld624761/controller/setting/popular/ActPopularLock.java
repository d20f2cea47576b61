/*
 * Activity that shows a recommended lock-screen page in a WebView and lets that page start a
 * download, install or launch of the recommended lock app. The page comes from a PopularBean
 * passed in the "bean" extra, or from a RecommendFetch when no extra is given. JavaScript on the
 * page calls download through the "unlock" interface, which checks the download record in the
 * application's DownloadManager before acting. finish brings back ActHome when the current task
 * was not started from it.
 */
package co.jaldera.unlock.ld624761.controller.setting.popular;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.lib.core.util.StorageHelper;
import lib.download.core.task.DownloadState;
import lib.download.core.task.DownloadTask;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.task.FetchListener;
import co.jaldera.unlock.ld624761.task.RecommendFetch;
import co.jaldera.unlock.ld624761.model.PopularBean;
import co.jaldera.unlock.ld624761.download.DownloadManager;
import co.jaldera.unlock.ld624761.download.ResourceType;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.controller.ActHome;
import co.jaldera.unlock.ld624761.controller.ActLockBase;
import co.jaldera.unlock.app.storage.MediaUtils;
import co.jaldera.unlock.ld624761.service.DownloadService;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class ActPopularLock extends ActLockBase implements FetchListener {
    
    /**
     * Passes the bean as a Serializable extra, which onViewCreated or onNewIntent reads back
     * through getBean.
     */
    public static void show(Context context, PopularBean bean) {
    	Intent intent = new Intent(context, ActPopularLock.class);
    	intent.putExtra("bean", bean);
    	context.startActivity(intent);
    }
    
	private DownloadManager downloadProxy;
	View progressBar;
    private WebView _webview;
    private PopularBean pBean;
    
	/**
	 * Wrapped in a Runnable for post because download runs on the WebView's JavaScript bridge
	 * thread, not the UI thread.
	 */
	private final void show(final String message) {
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AppContext.context, message, 
						Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void startDownload(String url) {
		Intent service = new Intent(this, DownloadService.class);
		service.putExtra("targetBean", pBean);
		service.putExtra("url", url);
		startService(service);
	}
	
	@Override
	public void completedFetch(PopularBean bean) {
		progressBar.setVisibility(View.VISIBLE);
		pBean = bean;
		_webview.loadUrl(pBean.getLoadUrl());
	}
	
	@android.webkit.JavascriptInterface
	public void download(String targetUrl) {
	    MobclickAgent.onEvent(ActPopularLock.this, "event_popular_download");
		DownloadTask task = downloadProxy.getTask(pBean.getId(), 
				ResourceType.Apk);
		if (task != null && task.status == DownloadState.Downloading) {
			show("正在下载中...");
			return ;
		} 
		StorageHelper.getInstance();
		if (!StorageHelper.isSdCardMounted()) {
			show("请检查是否插入sd卡");
			return ;
		}
		if (isDownloaded()) {
			if (MediaUtils.isAppInstalled(pBean.getId())) {
				// The package is the prefix plus the id, matching MediaUtils.isAppInstalled, and
				// the class is its controller.setting.ActSetting.
				String packageName = "co.jaldera.unlock.ld624761" + pBean.getId();
				String className = packageName + ".controller.setting.ActSetting";
				Intent intent = new Intent();
				ComponentName cn = new ComponentName(packageName, className);
				intent.setComponent(cn);
				startActivity(intent);
				return ;
			} else {
				ApkInstaller.install(downloadProxy
						.getTask(pBean.getId(), ResourceType.Apk)
						.filePath);
			}
			return ;
		}
		startDownload(targetUrl);
	}
	
	@Override
	public void failFetch(String message) {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		super.finish();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns at most the current task; if its base activity is not
		// ActHome, ActHome is started after this activity finishes.
		List<RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
		if (runningTasks != null) {
			for (RunningTaskInfo info : runningTasks) {
				if (!info.baseActivity.getClassName().equals(ActHome.class.getName())) {
					Intent actHome = new Intent(this, ActHome.class);
					startActivity(actHome);
					return;
				}
			}
		}
	}
	
	@Override
	protected ActNav getActNav() {
		return ActNav.ActPopular;
	}
	
	/**
	 * Returns PopularBean.empty() only when the intent or its extras are null. Otherwise the
	 * "bean" value is cast as is, and it is null when the key is absent.
	 */
	public PopularBean getBean(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				Serializable serializable = bundle.getSerializable("bean");
				return (PopularBean) serializable;
			}
		}
		return PopularBean.empty();
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.lock_popular_webview;
	}

	/**
	 * A task marked Complete whose file no longer exists has its record deleted, so this returns
	 * false and the next download call starts a fresh download.
	 */
	public boolean isDownloaded() {
		DownloadTask task = downloadProxy.getTask(pBean.getId(), 
				ResourceType.Apk);
		boolean result = (task != null 
				&& task.status == DownloadState.Complete);
		if (result) {
			File file = new File(task.filePath);
			result = file.exists();
			if (!result) {
				downloadProxy.delete(pBean.getId(), ResourceType.Apk);
			}
		}
		return result;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		pBean = getBean(intent);
		_webview.loadUrl(pBean.getLoadUrl());
	}
	
    @SuppressLint("JavascriptInterface")
	@Override
    protected void onViewCreated(Bundle b) {
    	super.onViewCreated(b);
		progressBar = findViewById(R.id.layout_progress_bar);
		_webview = (WebView) findViewById(R.id.unlock_content_webview);
		_webview.setWebViewClient(new MyClient());
		_webview.getSettings().setJavaScriptEnabled(true);
		_webview.addJavascriptInterface(this, "unlock");
		downloadProxy = LockApplication.instance.getDownloadManager();
		// Without a "bean" extra, the page is fetched instead: completedFetch stores the bean and
		// loads its URL, while failFetch only hides the progress bar.
		if (getIntent() == null || !getIntent().hasExtra("bean")) {
			new RecommendFetch()
				.setListener(this)
				.execute();
		} else {
			pBean = getBean(getIntent());
			if (pBean != null) _webview.loadUrl(pBean.getLoadUrl());
		}
    }
    
    @Override
    protected void release() {
		// Stops, clears and destroys the WebView, then drops the reference so later code sees
		// null.
		if(_webview != null) {
			_webview.stopLoading();
			_webview.clearHistory();
			_webview.destroy();
			_webview = null;
		}
		if (downloadProxy != null) {
			downloadProxy = null;
		}
    }

	/**
	 * Shows the progress bar while a page loads and hides it once loading finishes.
	 */
	class MyClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			view.stopLoading();
		}
		@Override
		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
