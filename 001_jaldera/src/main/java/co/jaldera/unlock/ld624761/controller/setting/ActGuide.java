/*
 * Shows a page bundled in the app's assets in a WebView, in one of two modes chosen by the
 * launcher method: a phone-specific guide page or a security-manager page. The mode flag and an
 * int id travel in the intent. init reads them, maps the id to an enum constant and builds the
 * asset path from that constant's name. Only the manager mode shows the bottom view, whose click
 * opens the matching manager app through ApkInstaller. release stops and destroys the WebView.
 */
package co.jaldera.unlock.ld624761.controller.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.controller.ActLockBase;

public class ActGuide extends ActLockBase implements OnClickListener{
	
	private static final String flagStr = "is_guidepage";
	
	public static void showGuidePage(Context activity,int phoneId){
		Intent intent = new Intent(activity, ActGuide.class);
		intent.putExtra("phone", phoneId);
		intent.putExtra(flagStr,true);
		activity.startActivity(intent);
	}
	
	public static void showSafePage(Context activity,int safeManagerId){
		Intent intent = new Intent(activity, ActGuide.class);
		intent.putExtra("safe_manager", safeManagerId);
		intent.putExtra(flagStr,false);
		activity.startActivity(intent);
	}
	
	/**
	 * Each constant's name string becomes both the folder and the file stem in buildGuidLoadUrl.
	 */
	public enum EspecialPhone{
		Lenovo("lenovo"),
		Oppo("oppo"),
		Huawei("huawei"),
		Vivo("vivo")
		;
		public String name;
		private EspecialPhone(String name){
			this.name = name;
		}
	}
	
	/**
	 * Each constant's name string becomes both the folder and the file name in buildSafeLoadUrl.
	 */
	public enum SafeManager{
		LieBao("liebao"),
		Safe360("360"),
		TencentManager("shoujiguanjia"),
		BaiduGrard("baiduweishi"),
		;
		
		public String name;
		private SafeManager(String name){
			this.name = name;
		}
	}
	
	private WebView webview;
	private TextView bottomView;
	
	@Override
	protected int getLayoutID() {
		return R.layout.act_guide;
	}
	
	@Override
	protected ActNav getActNav() {
		return ActNav.ActSafeModel;
	}
	
	/**
	 * Ids 2, 3 and 4 select the second, third and fourth constants. Any other id keeps the first,
	 * including 1 and the 0 that getInt returns for a missing key. With no extras at all the
	 * getInt call throws; the catch logs it and the first constant is still returned.
	 */
	private final EspecialPhone getPhone(){
		EspecialPhone phone = EspecialPhone.Lenovo;
		try{
			Bundle bundle = getIntent().getExtras();
			int id = bundle.getInt("phone");
			if(id == 2){
				phone = EspecialPhone.Oppo;
			}else if(id == 3){
				phone = EspecialPhone.Huawei;
			}else if(id == 4){
				phone = EspecialPhone.Vivo;
			}
		}catch(Exception e){
			Log.d("Default", "getPhone exception~~");
		}
		return phone;
	}
	
	/**
	 * Uses the same scheme as getPhone: 17, 19 and 20 pick their constants, and anything else, or
	 * missing extras, falls back to Safe360.
	 */
	private final SafeManager getSafeManager(){
		SafeManager safeManager = SafeManager.Safe360;
		try{
			Bundle bundle = getIntent().getExtras();
			int id = bundle.getInt("safe_manager");
			if(id == 17){
				safeManager = SafeManager.LieBao;
			}else if(id == 19){
				safeManager = SafeManager.BaiduGrard;
			}else if(id == 20){
				safeManager = SafeManager.TencentManager;
			}
		}catch(Exception e){
			Log.d("Default", "getPhone exception~~");
		}
		return safeManager;
	}
	
	/**
	 * With no extras the page is treated as a guide page.
	 */
	private final boolean isGuidePage(){
		Bundle bundle = getIntent().getExtras();
		return bundle != null ? bundle.getBoolean(flagStr) : true;
	}
	
	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		init();
	}
	
	private final void init(){
		webview = (WebView)findViewById(R.id.webview);
		bottomView = (TextView)findViewById(R.id.bottom_view);
		
		if(isGuidePage()){
			bottomView.setVisibility(View.GONE);
		}else{
			bottomView.setOnClickListener(this);
		}
		
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setDefaultTextEncodingName("gb2312");
		
		String loadurl = isGuidePage() ? 
				buildGuidLoadUrl(getPhone()) : buildSafeLoadUrl(getSafeManager());
		
		webview.loadUrl(loadurl);
	}
	
	private final String buildSafeLoadUrl(SafeManager manager){
		return String.format("file:///android_asset/safe_and_guide/safe/%s/%s.html",manager.name,manager.name);
	}
	
	/**
	 * A constant whose name is n yields the path guide/n/n_phone.html under the asset folder.
	 */
	private final String buildGuidLoadUrl(EspecialPhone phone){
		return String.format("file:///android_asset/safe_and_guide/guide/%s/%s_phone.html",phone.name,phone.name);
	}
	
	@Override
	public void onClick(View view) {
		if(view == bottomView){
			switch(getSafeManager()){
			case Safe360 :
				ApkInstaller.openApp(SAFE360);
				break;
			case LieBao :
				// The net effect is that the LIEBAO package is opened whenever it is installed,
				// otherwise JINSHAN, otherwise nothing happens.
				if(isInstalled(LIEBAO) && isInstalled(JINSHAN)){
					ApkInstaller.openApp(LIEBAO);
				}else if(isInstalled(LIEBAO)){
					ApkInstaller.openApp(LIEBAO);
				}else if(isInstalled(JINSHAN)){
					ApkInstaller.openApp(JINSHAN);
				}
				break;
			case BaiduGrard:
				ApkInstaller.openApp(BAIDU);
				break;
			case TencentManager:
				ApkInstaller.openApp(TENCENT);
				break;
			}
		}
	}
	

	@Override
	protected void release() {
		// Nulling the field after destroy makes a second release call do nothing.
		if(webview != null){
			webview.stopLoading();
			webview.destroy();
			webview = null;
		}
	}
	
}
