/*
 * Settings menu shown inside the activity drawer: onViewCreated fills each row's shared title and
 * subtitle layout, then one onClick dispatches by view identity to other screens, sharing, the
 * one-key shortcut or the two switches. The switches flip flags persisted in LockSettings, start
 * or stop LockAndUnLockScreenService and show or clear the status notification through
 * NotificationHelper. A recommendation fetch, made on every fourth view creation, reports back
 * through the FetchListener callbacks, which store recommendBean for the notification and the
 * popular row and reveal or hide that row. release cancels the fetch and detaches the listener so
 * no callback reaches the views afterwards.
 */
package co.jaldera.unlock.ld624761.controller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.base.platform.app.IntentUtils;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.task.RecommendFetch;
import co.jaldera.unlock.ld624761.task.FetchListener;
import co.jaldera.unlock.ld624761.model.PopularBean;
import co.jaldera.unlock.ld624761.controller.setting.ActFeedback;
import co.jaldera.unlock.ld624761.controller.setting.ActInitialSettings;
import co.jaldera.unlock.ld624761.controller.setting.ActPassLock;
import co.jaldera.unlock.ld624761.controller.setting.popular.ActPopularLock;
import co.jaldera.unlock.ld624761.push.notification.NotificationHelper;
import co.jaldera.unlock.ld624761.service.LockAndUnLockScreenService;
import co.jaldera.unlock.ld624761.service.ServiceRegistry;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.app.storage.MediaUtils;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class FragMenuDrawer extends BaseFragment implements View.OnClickListener,FetchListener {
	private  View initialSet;
	private  View closeScreen;
	private  View openAndCloseLock;
	private  ImageView ocSwitcherImg;
	private  View notifyTools;
	private  ImageView notifySwitcherImg;
	private  View shareView;
	private  View feedBackView;
	private  View exitView;
	private  View popularLock;
	private  TextView popularLockSubTxt;   //今日人气锁屏描述
	private  View popularLine;  //今日人气锁屏描述下边的线
	private  View passwordSet;
	private LockSettings storeHelper;
	private RecommendFetch fetchBackDataAction;
	private PopularBean recommendBean;
	private String lockerName;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		storeHelper = LockSettings.getInstance();
		lockerName = getString(R.string.app_name);
		initConplonents(view);
		// Runs after the views are bound, so the fetch callbacks can find popularLock and
		// popularLockSubTxt.
		getRecommendUnlock();	
	}
	/**
	 * 
	 * 刷新获取的热门数据<br>
	 */
	private final void getRecommendUnlock() {
		LockSettings  store = LockSettings.getInstance();
		// The persisted counter decides whether to fetch: counts 0, 4 and 8 fetch while 1 to 3 do
		// not; it is incremented and saved on every call, fetch or not.
		int showCount = store.getSettingCount();
		// 每四次才请求一次推荐数据
		if(showCount%4==0){
			fetchBackDataAction = new RecommendFetch();
			fetchBackDataAction.setListener(this).execute();
		}
		showCount++;
		store.setSettingCount(showCount);
	}
	/**
	 * 
	 * <b>功能描述：</b>F:: 初始化组件<br>
	 */
	private void initConplonents(View v) {
		initialSet = v.findViewById(R.id.init_set);
		initialSet.setOnClickListener(this);
		((TextView)initialSet.findViewById(R.id.menu_title)).setText("锁屏初始设置");
		TextView initialSetSub = ((TextView)initialSet.findViewById(R.id.menu_sub_title));
		initialSetSub.setVisibility(View.VISIBLE);
		initialSetSub.setText("防止锁屏冲突, 保证锁屏稳定性");
		passwordSet =v.findViewById(R.id.set_password);
		passwordSet.setOnClickListener(this);
		((TextView)passwordSet.findViewById(R.id.menu_title)).setText("解锁方式设置");
		closeScreen =v.findViewById(R.id.close_screen);
		closeScreen.setOnClickListener(this);
		((TextView)closeScreen.findViewById(R.id.menu_title)).setText("开启一键锁屏");
		TextView closeSub=((TextView)closeScreen.findViewById(R.id.menu_sub_title));
		closeSub.setVisibility(View.VISIBLE);
		closeSub.setText("在桌面创建一键关屏按钮, 保护电源键寿命");
		openAndCloseLock =v.findViewById(R.id.open_or_close_screen);
		openAndCloseLock.setOnClickListener(this);
		((TextView)openAndCloseLock.findViewById(R.id.menu_title)).setText("开启 / 关闭锁屏");
		// Switch rows hide the forward arrow and show the switch image; the image gets its own
		// click listener so tapping it or the row both reach the same toggle in onClick.
		openAndCloseLock.findViewById(R.id.go_forward_indecator).setVisibility(View.GONE);
		ocSwitcherImg = (ImageView) openAndCloseLock.findViewById(R.id.menu_switcher);
		ocSwitcherImg.setVisibility(View.VISIBLE);
		ocSwitcherImg.setOnClickListener(this);
		
		notifyTools =v.findViewById(R.id.open_or_close_notify);
		notifyTools.setOnClickListener(this);
		((TextView)notifyTools.findViewById(R.id.menu_title)).setText("开启 / 关闭通知栏");
		TextView notifyToolsSub = ((TextView)notifyTools.findViewById(R.id.menu_sub_title));
		notifyToolsSub.setVisibility(View.VISIBLE);
		notifyToolsSub.setText("开启通知栏必须先要开启锁屏哦");
		notifyTools.findViewById(R.id.go_forward_indecator).setVisibility(View.GONE);
		notifySwitcherImg =(ImageView) notifyTools.findViewById(R.id.menu_switcher);
		notifySwitcherImg.setVisibility(View.VISIBLE);
		notifySwitcherImg.setOnClickListener(this);
		
		popularLock = v.findViewById(R.id.popular_lock);
		popularLock.setOnClickListener(this);
		// The popular row and its divider stay hidden until completedFetch receives a bean with a
		// nonzero id.
		popularLock.setVisibility(View.GONE);
		((TextView)popularLock.findViewById(R.id.menu_title)).setText("今日人气锁屏");
		popularLockSubTxt =((TextView)popularLock.findViewById(R.id.menu_sub_title));
		
		popularLine = v.findViewById(R.id.popular_hr);
		popularLine.setVisibility(View.GONE);
		
		shareView = v.findViewById(R.id.share_app);
		shareView.setOnClickListener(this);
		((TextView)shareView.findViewById(R.id.menu_title)).setText("分享给好友");
		feedBackView =v.findViewById(R.id.feed_back);
		feedBackView.setOnClickListener(this);
		((TextView)feedBackView.findViewById(R.id.menu_title)).setText("意见反馈");
		exitView = v.findViewById(R.id.exit_set);
		exitView.setOnClickListener(this);
		((TextView)exitView.findViewById(R.id.menu_title)).setText("设置完成");
		TextView exitViewSub = ((TextView)exitView.findViewById(R.id.menu_sub_title));
		exitViewSub.setText("重新开关屏之后看看效果吧");
		exitViewSub.setVisibility(View.VISIBLE);
		
		boolean lockerState = LockSettings.getInstance().isNameToggle();
		// With locking enabled the service is started each time the panel is built; recommendBean
		// is still null here because the fetch is asynchronous, so openNotify refreshes rather
		// than shows a recommendation.
		if(lockerState){
		   getActivity().startService(new Intent(getActivity(),LockAndUnLockScreenService.class));
		   this.openNotify();
		}
		ocSwitcherImg.setSelected(lockerState);
		notifySwitcherImg.setSelected(storeHelper.isShowNotify());
	}

	/**
	 * 
	 * <b>功能描述：</b>F:: 分享给好友功能<br>
	 */
	private final void share(){
		try {
			String content = "我在使用\""+lockerName+"\"这款锁屏,效果非常好！快和我加入到"+lockerName+"的行列中来吧！"
					+ "http://downloads.example/app/locker.apk";
			String _shareImgPath = "shareImg";
			// The file path built below assumes copyRawToFile writes shareImg into the app's files
			// directory; any exception while sharing is printed and the share is abandoned.
			MediaUtils.copyRawToFile(_shareImgPath);
			String _filepath = getActivity().getFilesDir()+File.separator+_shareImgPath;
			startActivity(Intent.createChooser(
	    			IntentUtils.createShareIntent("分享"+lockerName,content,Uri.fromFile(new File(_filepath))),"分享"+lockerName));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * <b>功能描述：</b>F:: 展示反馈界面<br>
	 */
	private void showFeedBack(){
		ActFeedback.show(getActivity());
	}

	
	/**
	 * 
	 * 快捷方式设置<br>
	 */
	private static final String SHORTCUT_NAME = "一键关屏";
	private static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";
	/**
	 * Static and built on AppContext.context, so it needs no attached activity. The inner intent
	 * launches ActOneKeyLock; the outer broadcast asks the launcher to install it under
	 * SHORTCUT_NAME with duplicates disallowed.
	 */
	private static void createShortcut(){
		try {
			Intent it = new Intent();
			Context context = AppContext.context;
			it.setClass(context, ActOneKeyLock.class);
			it.setAction(Intent.ACTION_MAIN);
			it.addCategory(Intent.CATEGORY_DEFAULT);
			//创建快捷方式
			Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
			shortcut.putExtra("duplicate", false); //不允许重复创建
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,SHORTCUT_NAME);
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					context, R.drawable.sync_toggle);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);//快捷方式图标
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, it);
			context.sendBroadcast(shortcut);
			// The toast follows the broadcast directly; it does not wait for or reflect the
			// launcher's response.
			Toast.makeText(context, "一键锁屏快捷方式已创建", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// Branches compare view references, so each row and switch image must be the instance
		// stored in initConplonents. Most branches log an analytics event before acting.
		if(v == initialSet){
			MobclickAgent.onEvent((Context)getActivity(), "event_unlock_initset");
			ActInitialSettings.show(getActivity(),false);
		}else if(v == passwordSet){
			MobclickAgent.onEvent((Context)getActivity(), "event_unlock_set");
			ActPassLock.show(getActivity());
		}else if ( v == closeScreen ){
			MobclickAgent.onEvent((Context)getActivity(), "event_open_fastlock");
			createShortcut();
		}else if(v == openAndCloseLock || v == ocSwitcherImg){
			this.slectorOpenAndCloseLock();
		}else if( v== notifyTools ||v== notifySwitcherImg ){
			selectorOpenAndCloseNotify();
		}else if (v == popularLock ){
			MobclickAgent.onEvent((Context)getActivity(), "event_click_popular");
			// The row is made visible only in completedFetch after recommendBean is set, so this
			// passes the fetched bean.
			ActPopularLock.show(getActivity(), recommendBean);
		}else if (v == shareView ){
			MobclickAgent.onEvent((Context)getActivity(), "event_share");
			share();
		}else if (v == feedBackView) {
			MobclickAgent.onEvent((Context)getActivity(), "event_feedback");
			showFeedBack();
		}else if(v == exitView){
			getActivity().finish();
		}
	}
	
	/**
	 * 
	 * 选择开启关闭锁屏<br>
	 */
	private void slectorOpenAndCloseLock() {
		Intent  intent = new Intent(getActivity(),LockAndUnLockScreenService.class);
		LockSettings  store = LockSettings.getInstance();
		boolean  lockState = store.isNameToggle();
		// The flag is flipped and saved first, then read back to choose between starting the
		// service with the notification or stopping it and clearing the notification; e.g. true
		// becomes false, so the service is stopped.
		store.setNameToggle(!lockState);
		ocSwitcherImg.setSelected(!lockState);
	    if(LockSettings.getInstance().isNameToggle()){
	    	getActivity().startService(intent);
	    	openNotify();
	    }else{
	    	getActivity().stopService(intent);
	    	closeNotify();
	    }
	}
	private final void closeNotify(){
		NotificationHelper.getInstance().clearNotification();
	}

	/**
	 * 
	 * 打开或关闭通知栏<br>
	 */
	private void selectorOpenAndCloseNotify() {
		boolean _isShow = storeHelper.isShowNotify();
		storeHelper.setShowNotify(!_isShow );
		notifySwitcherImg.setSelected(!_isShow);
		// Turning the notification on calls openNotify regardless of the lock flag; turning it off
		// only clears the notification.
		if(storeHelper.isShowNotify()){
			openNotify();
		}else{
			NotificationHelper.getInstance().clearNotification();
		}
	}
	private final void openNotify() {
		ServiceRegistry.getInstance();
		// A fetched recommendation is shown in the notification; otherwise NotificationHelper
		// refreshes its default one.
		ServiceRegistry.sendKillBroadcast(getActivity());
		if(recommendBean !=null ){
			NotificationHelper.getInstance().showNotification(recommendBean);
		}else{
			NotificationHelper.getInstance().refreshNotification();
		}
	}
	
	
	@Override
	protected void release() {
		super.release();
		// Cancelling and clearing the listener keeps late fetch results from touching released
		// views; nulling the field makes the second release, from onDestroy after onDestroyView,
		// skip this block.
		if(fetchBackDataAction!=null){
			fetchBackDataAction.cancel();
			fetchBackDataAction.setListener(null);
			fetchBackDataAction = null;
		}

	}
	/**
	 * 
	 * <b>功能描述：</b>F:: 获取今日热点激活成功的回调<br>
	 */
	@Override
	public void completedFetch(PopularBean bean) {
		// A bean with id 0 is ignored, leaving the popular row as it was. Otherwise the bean is
		// kept for openNotify and the popular screen, the notification is updated, and the
		// subtitle is built from the title and download count before the row and divider are
		// shown.
		if(bean.getId() !=0){
			recommendBean=bean;
			NotificationHelper helper =NotificationHelper.getInstance();
			if(this.recommendBean.getId()==0){
				helper.refreshNotification();
			}else{
				helper.showNotification(recommendBean);
			}
			popularLockSubTxt.setText(recommendBean.getTitle()+" 超过"+recommendBean.getDownloadCount()+"人使用,点击查看");
			popularLock.setVisibility(View.VISIBLE);
			popularLine.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void failFetch(String msg) {
			// A failed fetch hides the row and divider again, including after an earlier success.
			popularLock.setVisibility(View.GONE);
			popularLine.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.frag_menu_drawer, container,false);
	}
	
	
}
