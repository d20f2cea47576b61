/*
 * An activity with an empty layout that acts on LockApplication's current ad as soon as it opens.
 * It sends a click statistic, then launches the ad's installed app, starts downloading its APK, or
 * opens its URL. It deletes the ad from the local database and finishes. setAdConfig must have
 * been called before this activity starts.
 */
package co.jaldera.unlock.ld624761.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.R;

public class ActDownAd extends Activity {
	private AdDatabaseHelper dbHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.l_emptyout);
		dbHelper = new AdDatabaseHelper(ActDownAd.this);
		//广告数据
		AdBean adBean = LockApplication.instance.getAdConfig();
		//统计
		AdStat.create(adBean.getId(), AdType.CLICK)
			.send(new ActDownAdStatCallback(ActDownAd.this));
		
		// adType 1 means launch or download an app and 2 means open a URL; any other value only
		// records the click and deletes the ad.
		int adType = adBean.getAdType();
		String url = adBean.getUrl();
		String title = adBean.getTitle();
		String packageName = adBean.getPackageName();
		
		//点击下载
		if(adType==1){
			// The APK target is built from the ad id; an id of "42" gives AD_DIR_PATH + "42.apk".
			String filePath = AdPaths.AD_DIR_PATH + adBean.getId() +".apk";
			if(ApkInstaller.isInstalled(packageName)){
				PackageManager pm =  LockApplication.instance.getPackageManager();
				Intent in = pm.getLaunchIntentForPackage(packageName);
				in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				LockApplication.instance.startActivity(in);
			}else{
				AdDownloadTask task = new AdDownloadTask(url, filePath, title);
				task.startDownload();
				ActDownAd.this.finish();
			}
		}
		//点击访问
		if(adType==2){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);   
			Uri uri = Uri.parse(url);   
			intent.setData(uri);   
			startActivity(intent);
		}
		
		
		// The ad is deleted after handling whatever its type, so each stored ad is acted on only
		// once from here.
		dbHelper.deleteAd(adBean.getId());
		finish();
	}

}
