/*
 * Guides the user through the lock screen setup steps, with one set of rows when
 * MiuiDetector.isMiui() is true and another otherwise. initViews labels the rows, optionally
 * launches ActSplash, and hides the stability section unless a known security app is installed;
 * initComponents wires the rows and buttons to onClick. Most rows open a system settings screen
 * and then, after a delay, an ActDialog whose step number selects the matching instruction; the
 * rest open ActGuide or ActLockStable. Leaving by back or by either complete button goes through
 * exitDialog, which may start LockAndUnLockScreenService.
 */
package co.jaldera.unlock.ld624761.controller.setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.app.listener.ConfirmDialogListener;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.app.storage.MiuiDetector;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.controller.ActLockBase;
import co.jaldera.unlock.ld624761.controller.ActSplash;
import co.jaldera.unlock.ld624761.service.LockAndUnLockScreenService;
import co.jaldera.unlock.ld624761.view.MessageDialog;

public class ActInitialSettings extends ActLockBase implements OnClickListener{
	
	/**
	 * This is the scheme of the package URI that the public app-details action expects.
	 */
	private static final String SCHEME = "package";
	/**
	 * 调用系统InstalledAppDetails界面所需的Extra名称(用于Android 2.1及之前版本)
	 */
	private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
	/**
	 * 调用系统InstalledAppDetails界面所需的Extra名称(用于Android 2.2)
	 */
	private static final String APP_PKG_NAME_22 = "pkg";
	/**
	 * InstalledAppDetails所在包名
	 */
	private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
	/**
	 * InstalledAppDetails类名
	 */
	private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
	
	/**
	 * This intent extra says whether ActSplash is shown on top when this screen opens.
	 */
	private static final String EXTRA_BOOLEAN_SHOW_SPALSH = "show_spalsh";
	
	public static void show(Context context , boolean isShowSplash){
		Intent intent = new Intent(context, ActInitialSettings.class);
		intent.putExtra(EXTRA_BOOLEAN_SHOW_SPALSH, isShowSplash);
		context.startActivity(intent);
	}
	
	private boolean isShowSplash = false;
	
	@Override
	protected int getLayoutID() {
		return R.layout.act_initial_settings;
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		initComponents();
	}
	
	@Override
	protected void initViews() {
		// A missing extra defaults to false, so the splash only shows when show was called with
		// true.
		isShowSplash = getIntent().getBooleanExtra(EXTRA_BOOLEAN_SHOW_SPALSH, false);
		if(isShowSplash){
			ActSplash.show(this);
		}
		// Miui
		View miuiTip = findViewById(R.id.miui_tips);
		TextView shortCutTV = (TextView)findViewById(R.id.miui_first_step).findViewById(R.id.title);
		// Each row layout holds a child with id title. Only that child's text is set here; the row
		// itself receives clicks through initComponents.
		shortCutTV.setText("点此 打开锁屏悬浮窗");
		TextView closeSysTV = (TextView)findViewById(R.id.miui_second_step).findViewById(R.id.title);
		closeSysTV.setText("点此 关闭自带锁屏");
		TextView serviceTV = (TextView)findViewById(R.id.miui_third_step).findViewById(R.id.title);
		serviceTV.setText("点此 允许锁屏后台运行");
		// Other
		View otherTip = findViewById(R.id.other_tips);
		TextView otherCloseSys = (TextView)findViewById(R.id.others_first_step).findViewById(R.id.title);
		otherCloseSys.setText("点此 关闭自带锁屏");
		// These four rows are the guide links. onClick passes them ids 1 to 4, which
		// ActGuide.getPhone maps back to its constants in the same order.
		TextView tv1 = (TextView)findViewById(R.id.others_third_guide_lx).findViewById(R.id.title);
		tv1.setText("联想");
		TextView tv2 = (TextView)findViewById(R.id.others_third_guide_oppo).findViewById(R.id.title);
		tv2.setText("OPPO");
		TextView tv3 = (TextView)findViewById(R.id.others_third_guide_hw).findViewById(R.id.title);
		tv3.setText("华为");
		TextView tv4 = (TextView)findViewById(R.id.others_third_guide_vivo).findViewById(R.id.title);
		tv4.setText("Vivo");
		// 第三步
		View stableView = findViewById(R.id.others_forth_step);
		TextView tv5 = (TextView)stableView.findViewById(R.id.title);
		tv5.setText("点此 查看稳定设置");
		TextView stableViewHintText = (TextView)findViewById(R.id.miui_tips_2);
		// The stability row and its hint become visible when any one of the four packages is
		// installed. The else-if chain stops at the first hit.
		boolean isShowStable = false;
		if(isInstalled(TENCENT)){
			isShowStable = true;
		}else if(isInstalled(SAFE360)){
			isShowStable = true;
		}else if(isInstalled(BAIDU)){
			isShowStable = true;
		}else if(isInstalled(LIEBAO)){
			isShowStable = true;
		}
		if(isShowStable){
			stableView.setVisibility(View.VISIBLE);
			stableViewHintText.setVisibility(View.VISIBLE);
		}else{
			stableView.setVisibility(View.GONE);
			stableViewHintText.setVisibility(View.GONE);
		}
		// Exactly one of the two tip groups stays visible.
		if(MiuiDetector.isMiui()){
			miuiTip.setVisibility(View.VISIBLE);
			otherTip.setVisibility(View.GONE);
		}else{
			miuiTip.setVisibility(View.GONE);
			otherTip.setVisibility(View.VISIBLE);
		}
	}
	
	private View miuiFirstStep;
	private View miuiSecondStep;
	private View miuiThirdStep;
	
	private Button miuiCompleteBtn;
	
	private View otherFirstStep;
	private View otherSecondStepLX;
	private View otherSecondStepOPPO;
	private View otherSecondStepHW;
	private View otherSecondStepVivo;
	private View otherThirdStep;
	private Button otherCompleteBtn;
	
	/**
	 * Keeps the row references so onClick can match the clicked view by identity.
	 */
	private void initComponents(){
		miuiFirstStep = findViewById(R.id.miui_first_step);
		miuiFirstStep.setOnClickListener(this);
		miuiSecondStep = findViewById(R.id.miui_second_step);
		miuiSecondStep.setOnClickListener(this);
		miuiThirdStep = findViewById(R.id.miui_third_step);
		miuiThirdStep.setOnClickListener(this);
		miuiCompleteBtn = (Button)findViewById(R.id.miui_complete_button);
		miuiCompleteBtn.setOnClickListener(this);
		otherFirstStep = findViewById(R.id.others_first_step);
		otherFirstStep.setOnClickListener(this);
		otherSecondStepLX = findViewById(R.id.others_third_guide_lx);
		otherSecondStepLX.setOnClickListener(this);
		otherSecondStepOPPO = findViewById(R.id.others_third_guide_oppo);
		otherSecondStepOPPO.setOnClickListener(this);
		otherSecondStepHW = findViewById(R.id.others_third_guide_hw);
		otherSecondStepHW.setOnClickListener(this);
		otherSecondStepVivo = findViewById(R.id.others_third_guide_vivo);
		otherSecondStepVivo.setOnClickListener(this);
		otherThirdStep = findViewById(R.id.others_forth_step);
		otherThirdStep.setOnClickListener(this);
		otherCompleteBtn = (Button)findViewById(R.id.other_complete_button);
		otherCompleteBtn.setOnClickListener(this);
	}

	/**
	 * Step 2 opens developer settings, step 3 the security permission editor, and any other step
	 * the app's own details screen. In each case an ActDialog with the same step follows. For
	 * example, a click on the first row shows dialog_message_1 over the details screen.
	 */
	private void gotoMiuiGuide(int step){
		if(step == 2){
			Intent intent = new Intent();
			intent.setAction("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
			startActivity(intent);
		}else if(step == 3){
			gotoMiuiSeciurtyPermissionPage();
		}else{
			showInstalledAppDetails(this,getPackageName());
		}
		showDialogDelay(step);
	}
	
	/**
	 * Passes this app's uid from PackageInfo as extra_package_uid. Any exception, including a
	 * missing target activity, is only logged, and gotoMiuiGuide still schedules its dialog.
	 */
	private final void gotoMiuiSeciurtyPermissionPage(){
		final PackageManager pm = getPackageManager();
		try {
			PackageInfo pkgInfo = pm.getPackageInfo(getPackageName(),0);
			Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
			ComponentName componentName = new ComponentName(APP_DETAILS_PACKAGE_NAME, "com.miui.securitycenter.permission.AppPermissionsEditor");
			intent.setComponent(componentName);
			intent.putExtra("extra_package_uid", pkgInfo.applicationInfo.uid);
			startActivity(intent);
		} catch (Exception e) {
			Log.i("devuser", "gotoSeciurtyPermissionPage exception~");
		}
	}
	
	/**
	 * When isMiui() is false this opens the ChooseLockGeneric settings screen and schedules step
	 * 1, which ActDialog's other branch turns into dialog_message_4.
	 */
	private void closeSysLocker(){
		if(MiuiDetector.isMiui()){
			gotoMiuiGuide(2);
		}else{
			Intent intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings","com.android.settings.ChooseLockGeneric"));
			intent.setAction(Intent.ACTION_VIEW);
			startActivity(intent);
			showDialogDelay(1);
		}
	}
	
	/**
	 * The dialog launch is deferred through postOnDelay with a delay of 300, after the caller has
	 * already started the settings activity. step is final so the anonymous Runnable can read it.
	 */
	private void showDialogDelay(final int step){
		postOnDelay(new Runnable() {
			@Override
			public void run() {
				ActDialog.show(ActInitialSettings.this,step);
			}
		}, 300);
	}
	
	private void gotoLockStable(){
		ActLockStable.show(this);
	}

	@Override
	protected ActNav getActNav() {
		return ActNav.ActOpenScreenSatefy;
	}
	
	/**
	 * Back never closes the screen directly; it asks for confirmation through exitDialog.
	 */
	@Override
	public void onBackPressed() {
		exitDialog();
	}
	
	@Override
	public void onClick(View v) {
		if(v == miuiFirstStep){
			gotoMiuiGuide(1);
		}else if(v == miuiSecondStep){
			// The second row of the isMiui() group and the first row of the other group share
			// closeSysLocker, which checks isMiui() again to pick its branch.
			closeSysLocker();
		}else if(v == miuiThirdStep){
			gotoMiuiGuide(3);
		}else if(v == miuiCompleteBtn){
			exitDialog();
		}else if(v == otherFirstStep){
			closeSysLocker();
		}else if(v == otherSecondStepLX){
			ActGuide.showGuidePage(this,1);
		}else if(v == otherSecondStepOPPO){
			ActGuide.showGuidePage(this,2);
		}else if(v == otherSecondStepHW){
			ActGuide.showGuidePage(this,3);
		}else if(v == otherSecondStepVivo){
			ActGuide.showGuidePage(this,4);
		}else if(v == otherCompleteBtn){
			exitDialog();
		}else if(v == otherThirdStep){
			ActLockStable.show(ActInitialSettings.this);
		}
	}
	
	/**
	 * Confirm starts LockAndUnLockScreenService only when LockSettings reports isNameToggle as
	 * true, then dismisses the dialog and finishes. Cancel just dismisses and stays on this
	 * screen.
	 */
	private void exitDialog(){
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitleText("贴心提示");
		dialog.setMessage("以上设置是为了锁屏正常运行 \n如果都看完了  点击[开始使用]");
		dialog.setConfirmText("开始使用");
		dialog.setCancelText("返回设置");
		dialog.setConfirmDialogListener(new ConfirmDialogListener() {
			@Override
			public void onConfirmBtnPressed() {
				if(LockSettings.getInstance().isNameToggle()){
					startService(new Intent(ActInitialSettings.this,LockAndUnLockScreenService.class));
				}
				dialog.dismiss();
				finish();
			}
			@Override
			public void onCancelBtnPressed() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	protected void release() {
		
	}
	
	/**
	 * Reads a saved launcher component from the luancher_info preferences and starts it only when
	 * both the package and activity names are present. FLAG_ACTIVITY_NEW_TASK lets a context that
	 * is not an Activity start it.
	 */
	public static void showLuancher(Context context){
		SharedPreferences sp = context.getSharedPreferences("luancher_info", Context.MODE_PRIVATE);
		String packageName = (String) sp.getString("packageName", null);
        String activityName = (String) sp.getString("activityName", null);
        if (packageName != null && activityName != null) {
            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName mainCn = new ComponentName(packageName, activityName);
            mainIntent.setComponent(mainCn);
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
	}
	
	/**
	 * 调用系统InstalledAppDetails界面显示已安装应用程序的详细信息。 对于Android 2.3（Api Level
	 * 9）以上，使用SDK提供的接口； 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）。
	 * 
	 * @param packageName
	 *            应用程序的包名
	 */
	public void showInstalledAppDetails(Context context, String packageName) {
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) { // 2.3（ApiLevel 9）以上，使用SDK提供的接口
			intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts(SCHEME, packageName, null);
			intent.setData(uri);
		} else { // 2.3以下，使用非公开的接口（查看InstalledAppDetails源码）
			// 2.2和2.1中，InstalledAppDetails使用的APP_PKG_NAME不同。
			final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22 : APP_PKG_NAME_21);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName(APP_DETAILS_PACKAGE_NAME, APP_DETAILS_CLASS_NAME);
			intent.putExtra(appPkgName, packageName);
		}
		context.startActivity(intent);
	}
	
}
