/*
 * Base for the app's portrait screens: onCreate wraps the subclass layout in a left-side overlay
 * drawer, finds the shared header, wires its left view to toggle the drawer, and fills the title
 * and right toggle from the subclass's ActNav before calling the initViews and onViewCreated
 * hooks. Subclasses supply getLayoutID, getActNav and release, and release runs from onDestroy.
 * The header getters all search headerView, so they only work after initialize has run. A lazily
 * created Handler backs post and postOnDelay, and analytics sessions follow onResume and onPause.
 */
package co.jaldera.unlock.ld624761.controller;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.app.storage.MediaUtils;
import co.jaldera.unlock.app.storage.ScreenUtils;

import com.umeng.analytics.MobclickAgent;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public abstract class BaseActivity extends FragmentActivity {
	
	private Handler _handler;
	private ViewGroup headerView;
	protected MenuDrawer menuDrawer;
	/**
	 * 
	 * <b>功能描述：</b>F:: 初始化侧滑面板<br>
	 */
	private void initMenuDrawer(){
		// Attaching the drawer and handing it getLayoutID makes the drawer install the content
		// view, which is why onCreate must run this before initialize looks up R.id.header. Menu
		// width is five sixths of screen width, e.g. 1080 px gives 900 px.
		menuDrawer = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.LEFT);
		menuDrawer.setTouchMode(MenuDrawer.TOUCH_MODE_FULLSCREEN);
		menuDrawer.setMenuView(R.layout.menu_drawer);
		menuDrawer.setContentView(getLayoutID());
		menuDrawer.setMaxAnimationDuration(3000);
		menuDrawer.setHardwareLayerEnabled(false);
		menuDrawer.setMenuSize(MediaUtils.getScreenWidth(this)*5/6);
	}
	/**
	 * 
	 * <b>功能描述：</b>F:: 初始化数据成员变量及一些组件<br>
	 */
	private void initialize() {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// handler
		_handler = new Handler();
		// The layout must contain R.id.header, since initHeader and the header getters dereference
		// this field without a null check.
		headerView = (ViewGroup) findViewById(R.id.header);

		View leftText = getLeftTextView();
		if (leftText != null) {
			leftText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					menuDrawer.toggleMenu();
				}
			});
		}

	}
	/**
	 * 
	 * <b>功能描述：</b>F:: 初始化maintopView的头部<br>
	 */
	private final void initHeader(){
		ActNav act = getActNav();
		ScreenUtils.setViewSize(this, headerView.findViewById(R.id.header), 1080.0F, 150.0F);
		
		//left text view setting
		getLeftTextView().setBackgroundResource(R.drawable.btn_back_left);
		ScreenUtils.setViewSize(this, getLeftTextView(), 70.0F, 70.0F);
		//right text view setting
		if(act !=null){
			getMiddleTextView().setText(getString(act.getTitle()));

			ToggleButton rightTog = getRightToggleBtn();
			rightTog.setVisibility(act.toggleViewStatu());
			ScreenUtils.setViewSize(this, rightTog, 169.0F, 85.0F);
		}
	}
	
	/**
	 * 
	 * <b>功能描述：</b>F:: 设置标题tv的内容<br>
	 */
	protected void resetTtitleText(int restId){
		TextView middleTextView = getMiddleTextView();
		if(middleTextView !=null){
			// A resource id of 0 clears the title instead of being passed to getString.
			if(restId==0){
				middleTextView.setText("");
			}else{
				middleTextView.setText(getString(restId));
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initMenuDrawer();
		initialize();
		// Order matters: drawer and content view first, then field lookups, then header text, then
		// the subclass hooks that may rely on all of them.
		initHeader();
		initViews();
		onViewCreated(savedInstanceState);
	}
	/**
	 * 
	 * <b>功能描述：</b>F:: 资源释放<br>
	 */
	protected abstract void release();
	/**
	 * 需要初始化各个需要初始化的控件实例<br>
	 * 在onCreate中需要调用此方法<br>
	 */
	protected void initViews() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
	
	

	protected void onViewCreated(Bundle revivedInstance){};
	
	protected  void post(final Runnable action){
		if(action!=null){
			// Created on demand so posts made before initialize still work; Handler() binds to the
			// calling thread's Looper.
			if(_handler==null){
				_handler = new Handler();
			}
			_handler.post(new Runnable() {
				@Override
				public void run() {
				    action.run();
				}
			});
		}
	}
	protected  void postOnDelay(final Runnable action, long delay){
		if(action!=null){
			if(_handler==null){
				_handler = new Handler();
			}
			_handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					action.run();
				}
			}, delay);
		}
	}

	protected abstract int getLayoutID();
	
	/**
	 * 获取Header左边开始位置的TextView<br>
	 */
	protected View getLeftTextView(){
		return headerView.findViewById(R.id.text_left);
	}
	/**
	 * 获取Header中间的TextView<br>
	 */
	protected  TextView getMiddleTextView(){
		return (TextView) headerView.findViewById(R.id.text_middle);
	}
	/**
	 * 获取Header右边的ToggleButton<br>
	 */
	protected ToggleButton getRightToggleBtn(){
		return  (ToggleButton) headerView.findViewById(R.id.toggle_right);
	}
	
	
	/**
	 * 
	 * <b>功能描述：</b>F:: 创建Header顶部的资源文件<br>
	 */
	protected abstract ActNav getActNav();
	
	
	@Override
	public void finish() {
		super.finish();
	}
}
