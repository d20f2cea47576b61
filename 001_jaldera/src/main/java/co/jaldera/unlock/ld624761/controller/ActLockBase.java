/*
 * Provides a base for screens with a shared header. onCreate sets the layout from getLayoutID,
 * locks portrait orientation, and finds the header, whose left view acts as back. It then sizes
 * the header through ScreenUtils and sets the title and toggle visibility from getActNav. Last it
 * calls the initViews and onViewCreated hooks. onDestroy calls release, and pause and resume are
 * reported to MobclickAgent.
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

import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.app.storage.ScreenUtils;

import com.umeng.analytics.MobclickAgent;

public abstract class ActLockBase extends FragmentActivity {
	
	/** 
	 * 免疫安全软件 
	 */
	protected static String TENCENT = "com.tencent.qqpimsecure";
	protected static String BAIDU = "cn.opda.a.phonoalbumshoushou";
	protected static String JINSHAN = "com.ijinshan.kbatterydoctor";
	protected static String LIEBAO = "com.cleanmaster.mguard_cn";
	protected static String SAFE360 = "com.qihoo360.mobilesafe";

	private Handler _handler;

	protected abstract void release();

	protected abstract ActNav getActNav();

	protected abstract int getLayoutID();

	protected void initViews() {

	}

	private ViewGroup headerView;

	protected View getLeftTextView() {
		// These getters depend on headerView, which initialize sets, so they work only after
		// onCreate has run initialize.
		return headerView.findViewById(R.id.txtLeft);
	}

	protected TextView getMiddleTextView() {
		return ((TextView) headerView.findViewById(R.id.txtMiddle));
	}

	protected ToggleButton getRightToggleBtn() {
		return (ToggleButton) headerView.findViewById(R.id.tbToggle);
	}

	private void initialize() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		_handler = new Handler();
		headerView = (ViewGroup) findViewById(R.id.header);
		View tvLeft = getLeftTextView();
		if (tvLeft != null)
			tvLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					onBackPressed();
				}
			});
	}

	private final void initHeader() {
		ActNav actNav = getActNav();
		// findViewById also matches the view it is called on, so this call resizes the header
		// itself.
		ScreenUtils.setViewSize(ActLockBase.this, headerView.findViewById(R.id.header),
				1080.0f, 150.0f);
		ScreenUtils.setViewSize(ActLockBase.this, getLeftTextView(), 175.0f, 90.0f);
		// With a null ActNav, the title and toggle stay as the layout defines them.
		if (actNav != null) {
			getMiddleTextView().setText(getString(actNav.getTitle()));

			ToggleButton toggle = getRightToggleBtn();
			toggle.setVisibility(actNav.toggleViewStatu());

			ScreenUtils.setViewSize(ActLockBase.this, toggle, 169.0f, 85.0f);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutID());
		// Order matters: initialize must find the header before initHeader uses it, and the
		// subclass hooks run last, after the header is ready.
		initialize();
		initHeader();
		initViews();
		onViewCreated(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onViewCreated(Bundle savedInstanceState) {

	}

	protected void resetTtitleText(int txtId) {
		TextView txt = getMiddleTextView();
		if(txt != null){
			// An id of 0 clears the title instead of looking up a string.
			if(txtId == 0){
				txt.setText("");
			}else{
				txt.setText(getString(txtId));
			}
		}
	}
	
	protected boolean isInstalled(String packageName){
		return ApkInstaller.isInstalled(packageName);
	}
	
	@Override
	public void finish() {
		super.finish();
	}

	protected void post(final Runnable r) {
		if (r == null)
			return;
		// The handler is created lazily, so posting works even before initialize runs; a null
		// runnable is ignored.
		if (_handler == null)
			_handler = new Handler();
		_handler.post(new Runnable() {
			@Override
			public void run() {
				r.run();
			}
		});
	}

	protected void postOnDelay(final Runnable r, long delayMillis) {
		if (r == null)
			return;
		if (_handler == null)
			_handler = new Handler();
		_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				r.run();
			}
		}, delayMillis);
	}

}
