/*
 * Runs the home screen. On creation it starts the push service, calls
 * ServiceRegistry.sendKillBroadcast, shows the initial settings screen on first run, starts the
 * lock service if its toggle setting is on, builds the views and starts a highlight animation. The
 * animation is the task runnable posted on handler: each run highlights a window of five
 * characters in the lock-screen text and moves it one step. startIndicateAnimation and
 * stopIndicateAnimation share the isRun flag and are driven by onResume and onPause. The menu view
 * toggles the drawer, which starts open.
 */
package co.jaldera.unlock.ld624761.controller;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.ad.push.pushMessageService;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.controller.setting.ActInitialSettings;
import co.jaldera.unlock.ld624761.service.LockAndUnLockScreenService;
import co.jaldera.unlock.ld624761.service.ServiceRegistry;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.app.storage.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ActHome extends BaseActivity implements View.OnClickListener {
	TextView slideTxt;
	Handler handler;
	boolean isRun = false;
	boolean isCalcuteTextSize = false;
	String text;
	int len;
	/**
	 * Starting at -4 makes the five-character window (index to index+4) enter from the left: at -4
	 * only character 0 is lit, at -3 characters 0 and 1.
	 */
	int index = -5 + 1;
	Runnable task = new Runnable() {
		
		@Override
		public void run() {
			// Once index reaches len the window has left the text, so it restarts at -4 before
			// that frame is drawn.
			if(index == len){
				index = -5 + 1;
			}
			text = getResources().getString(R.string.lockscreen);
			len = text.length();
			SpannableString ss = new SpannableString(text);
			
			// Each check lights character index+k with getSlideColor(k+1) only if that position
			// lies in 0..len-1. For example, with len 10 and index 8, only k=0 and k=1 light
			// characters 8 and 9.
			if(index >= 0 && index < len + (0)){
				ss.setSpan(new ForegroundColorSpan(getSlideColor(1)), index + 0,
						index + 0 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(index >= -1 && index < len - 1){
				ss.setSpan(new ForegroundColorSpan(getSlideColor(2)), index + 1,
						index + 1 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(index >= -2 && index < len - 2){
				ss.setSpan(new ForegroundColorSpan(getSlideColor(3)), index + 2,
						index + 2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(index >= -3 && index < len - 3){
				ss.setSpan(new ForegroundColorSpan(getSlideColor(4)), index + 3,
						index + 3 + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(index >= -4 && index < len - 4){
				ss.setSpan(new ForegroundColorSpan(getSlideColor(5)), index + 4,
						index + 4 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if(!isCalcuteTextSize){
				// grow the text size until the text no longer fits the view's inner width
				int deviceWidth = slideTxt.getWidth() - slideTxt.getPaddingLeft() 
						- slideTxt.getPaddingRight();
				Paint p = slideTxt.getPaint();
				p.setTextSize(1);
				int size = 1;
				// Grows the paint size one pixel at a time until the text is wider than the inner
				// width, and size-- then keeps the last size that fit. If the width minus padding
				// is zero or less, the loop never runs and size ends at 0.
				while(p.measureText(text) <= deviceWidth){
					size++;
					p.setTextSize(size);
				}
				size--;
				WindowManager wkm = (WindowManager) ActHome.this.getSystemService(WINDOW_SERVICE);
			    DisplayMetrics dm = new DisplayMetrics();
			    wkm.getDefaultDisplay().getMetrics(dm);
			     
			    // setTextSize(float) takes scaled units, so the pixel size is divided by density:
			    // 45 px at density 3 becomes 15.
			    slideTxt.setTextSize(size/dm.density);
			    slideTxt.setText(text);
			}
			slideTxt.setText(ss);
			index++;
			// Reposts itself every 100 ms until stopIndicateAnimation removes it.
			handler.postDelayed(this, 100);
		}
	};

	/** read file from asset And save file as filePath */
	private boolean asset2Filse(String fileName, String filePath) {
		boolean success = false;
		try {
			InputStream inputstream = getAssets().open(fileName);
			File target = new File(filePath);
			if (!target.exists()) {
				target.createNewFile();
			}

			FileOutputStream fos = new FileOutputStream(target);
			byte[] buffer = new byte[100 * 1024];
			int count = 0;
			while ((count = inputstream.read(buffer)) != -1) {
				fos.write(buffer, 0, count);
				fos.flush();
			}
			fos.close();
			inputstream.close();
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	private void startIndicateAnimation() {
		// isRun keeps onViewCreated and the onResume that follows it from posting the task twice.
		if (!isRun) {
			handler.postDelayed(task, 200);
		}
		isRun = true;
	}

	private void stopIndicateAnimation() {
		if (isRun) {
			handler.removeCallbacks(task);
		}
		isRun = false;
	}

	@Override
	protected ActNav getActNav() {
		return ActNav.ActLockSetting;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.act_main;
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		Intent intent= new Intent();
		intent.setClass(this, pushMessageService.class);
		startService(intent);
		ServiceRegistry.getInstance();
		ServiceRegistry.sendKillBroadcast(ActHome.this);
		// The flag is cleared right after the settings screen is shown, so later launches skip it.
		if (LockSettings.getInstance().isFirstRun()) {
			ActInitialSettings.show(ActHome.this, true);
			LockSettings.getInstance().clearFirstRun();
		}
		startLockService();
		initView();
		startIndicateAnimation();
	}

	private void initView() {
		handler = new Handler();
		menuDrawer.openMenu();
		findViewById(R.id.menu).setOnClickListener(this);
		slideTxt = (TextView) findViewById(R.id.slideText);
		
		ImageView imageV = (ImageView)findViewById(R.id.menu_image);
		imageV.setImageResource(2131099649);
		int menuWidth = MediaUtils.getScreenWidth(this);
		// Keeps a 540:960 ratio, and multiplying before dividing avoids early truncation: width
		// 1080 gives height 1920.
		int menuHeight = menuWidth * 960 / 540;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(menuWidth, menuHeight);
		imageV.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu:
			toggleMenuDrawer();
			break;
		default:
			break;
		}
	}

	private void toggleMenuDrawer() {
		boolean opened = menuDrawer.isMenuVisible();
		if (opened) {
			menuDrawer.closeMenu();
		} else {
			menuDrawer.openMenu();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopIndicateAnimation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startIndicateAnimation();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Starts the lock service again whenever this screen stops, still only when the toggle
		// setting is on.
		startLockService();
	}

	private void startLockService() {
		if (LockSettings.getInstance().isNameToggle()) {
			startService(new Intent(this, LockAndUnLockScreenService.class));
		}
	}

	int getSlideColor(int indexC) {
		int a = 0;
		switch (indexC) {
		case 1:
		case 5:
			a = 88;
			break;
		case 2:
		case 4:
			a = 168;
			break;
		case 3:
			a = 255;
			break;
		}
		// White, with alpha 88, 168, 255, 168, 88 for positions 1 to 5 so the middle is brightest;
		// any other position gives alpha 0.
		return Color.argb(a, 255, 255, 255);
	}

	@Override
	protected void release() {
		// Called from the base class's onDestroy; onPause has already removed any pending task.
		this.handler = null;
	}
}
