/*
 * Handles a click on a text ad item in FragAD. The logic matches FragAdBannerClick: it records a
 * click, then launches the installed app or shows a progress dialog and starts an AdDownloadTask
 * for type 1, and opens the URL for type 2. A change to one handler usually belongs in both.
 */
package co.jaldera.unlock.ld624761.ad;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import co.jaldera.lib.core.util.ApkInstaller;

/**
 * 图文广告点击处理
 */
final class FragAdItemClick implements View.OnClickListener {
	final FragAD fragment;
	final AdBean adBean;

	FragAdItemClick(FragAD fragment, AdBean adBean) {
		super();
		this.fragment = fragment;
		this.adBean = adBean;
	}

	@Override
	public final void onClick(View v) {
		// 点击统计
		AdStat.create(adBean.getId(), AdType.CLICK).send(new FragAdStatCallback(this.fragment));

		int adType = adBean.getAdType();
		String url = adBean.getUrl();
		String title = adBean.getTitle();
		String packageName = adBean.getPackageName();

		// 点击下载
		if (adType == 1) {
			// The APK target is built from the ad id, the same way the other ad handlers build it.
			String filePath = AdPaths.AD_DIR_PATH + adBean.getId() + ".apk";
			if (ApkInstaller.isInstalled(packageName)) {
				PackageManager pm = this.fragment.context.getPackageManager();
				Intent in = pm.getLaunchIntentForPackage(packageName);
				in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				this.fragment.startActivity(in);
			} else {
				DownloadProgressDialog dlg = new DownloadProgressDialog(fragment.getActivity(), title, url, filePath);
				dlg.show();
				AdDownloadTask task = new AdDownloadTask(url, filePath, title);
				task.startDownload();
			}
		}
		// 点击访问
		if (adType == 2) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			this.fragment.startActivity(intent);
		}
	}
}
