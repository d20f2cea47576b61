/*
 * Shows the current ad image centered full screen, with a close button placed at the image's
 * top-right corner. On open it records a show statistic. Clicks go through AdItemClickListener to
 * handleAdClick, which records a click and then launches, downloads or opens the ad depending on
 * its type. The ad comes from LockApplication's adConfig, which must be set before launch.
 */
package co.jaldera.unlock.ld624761.ad;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.LockApplication;
import co.jaldera.unlock.ld624761.R;

/**  
 *  全屏广告展示界面
 */
public  class ActFullAd extends Activity {

	public static String dataKey="_data";
	
	AdDatabaseHelper dbHelper;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.l_full_ad_dialog);
		
		 dbHelper = new AdDatabaseHelper(ActFullAd.this);
		
		//广告数据
		AdBean adBean = LockApplication.instance.getAdConfig();
		//统计
		AdStat.create(adBean.getId(), AdType.SHOW)
		.send(new ActFullAdShowStatCallback(ActFullAd.this));
		
		ImageView ivAdImg = (ImageView)findViewById(R.id.ivAdImg);
		ImageView ivClose = (ImageView)findViewById(R.id.ivClose);
		
		//显示全屏广告 ，居中显示
		if(!TextUtils.isEmpty(adBean.getImgPath())){
			//先解码出原图，如果比屏幕宽则按屏幕缩放后重新解码
			Bitmap bitmap = AdImageUtils.decodeBitmap(adBean.getImgPath(), false);
			// The image is first decoded at full size and re-decoded with scaling only when it is
			// wider than the screen; for example, a 1080-pixel-wide image on a 720-pixel screen is
			// decoded a second time.
			int newW = bitmap.getWidth();
			int newH = bitmap.getHeight();
			if(co.jaldera.unlock.app.storage.MediaUtils.getScreenWidth(ActFullAd.this) < newW ){
				bitmap = AdImageUtils.decodeBitmap(adBean.getImgPath(),true); 
				newW = bitmap.getWidth();
				newH = bitmap.getHeight();
			}
			// left and top are the margins that center the image: a 600x900 image on a 720x1280
			// screen gives left 60 and top 190.
			int left = (co.jaldera.unlock.app.storage.MediaUtils.getScreenWidth(ActFullAd.this)-newW)/2;
			  // 获取屏幕分辨率 
			   DisplayMetrics dm = new DisplayMetrics();  
			   getWindowManager().getDefaultDisplay().getMetrics(dm);
			   int top = (dm.heightPixels-newH)/2; 
			
			 FrameLayout.LayoutParams  p =new FrameLayout.LayoutParams(AdImageUtils.getCloseButtonSize(ActFullAd.this), 
					 AdImageUtils.getCloseButtonSize(ActFullAd.this));
			 p.gravity=Gravity.TOP|Gravity.RIGHT;
			 // Places the close button, of size S, just above and to the right of the image's
			 // corner, clamped to the screen edge. With S 48, top 190 gives a top margin of 142
			 // and left 60 gives a right margin of 12. When a margin is smaller than S it becomes
			 // 0.
			 p.topMargin=Math.max(0, top-AdImageUtils.getCloseButtonSize(ActFullAd.this));
			 p.rightMargin=Math.max(0, left-AdImageUtils.getCloseButtonSize(ActFullAd.this));
			
			 ivClose.setLayoutParams(p);
			 ivAdImg.setImageBitmap(bitmap);
		}
		
		//点击广告事件
		ivAdImg.setOnClickListener(new AdItemClickListener(ActFullAd.this, adBean));
		//点击关闭事件
		ivClose.setOnClickListener(new CloseClickListener(ActFullAd.this));
		
	}

	/**
	 * 点击广告处理：统计点击，然后下载或打开应用、访问链接
	 */
	void handleAdClick(AdBean adBean) {
		//点击统计
		AdStat.create(adBean.getId(), AdType.CLICK)
		.send(new ActFullAdClickStatCallback(ActFullAd.this));
		
		// Same branching as ActDownAd, except an uninstalled app gets a DownloadProgressDialog
		// given title, url and path, and the activity is neither finished nor the ad deleted here.
		int adType = adBean.getAdType();
		String url = adBean.getUrl();
		String title = adBean.getTitle();
		String packageName = adBean.getPackageName();
		
		//点击下载
		if(adType==1){
			String filePath = AdPaths.AD_DIR_PATH + adBean.getId() +".apk";
			if(ApkInstaller.isInstalled(packageName)){
				PackageManager pm = getPackageManager();
				Intent in = pm.getLaunchIntentForPackage(packageName);
				in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(in);
			}else{
				DownloadProgressDialog dlg = new DownloadProgressDialog(ActFullAd.this, title, url, filePath);
				dlg.show();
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
	}
}
