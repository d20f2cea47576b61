/*
 * Lets the user choose the default, pattern or number lock, and turn unlock sound and vibration on
 * or off for each lock type. Choosing pattern or number opens the matching setup screen for a
 * result. onActivityResult then keeps that type through changeLockType only when a saved password
 * exists, and otherwise falls back to the default lock. Option clicks act only while isGoto is
 * true and the launcher package is installed; without that package a dialog offers to copy a
 * bundled APK and install it. A package add/remove receiver, registered while that package is
 * missing, is unregistered in release.
 */
package co.jaldera.unlock.ld624761.controller.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.common.LockType;
import co.jaldera.unlock.ld624761.controller.ActLockBase;
import co.jaldera.unlock.ld624761.controller.setting.numberlock.ActNumber;
import co.jaldera.unlock.ld624761.controller.setting.numberlock.LockNumberUtils;
import co.jaldera.unlock.ld624761.controller.setting.patternlock.ActPattern;
import co.jaldera.unlock.ld624761.controller.setting.patternlock.LockPatternUtils;
import co.jaldera.unlock.app.listener.ConfirmDialogListener;
import co.jaldera.unlock.ld624761.receiver.ProviderApkInstalled;
import co.jaldera.unlock.app.storage.LdProviderUtils;
import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.app.storage.ScreenUtils;
import co.jaldera.unlock.app.storage.UnlockController;
import co.jaldera.unlock.app.storage.UnlockServiceHolder;
import co.jaldera.unlock.ld624761.view.MessageDialog;

import com.umeng.analytics.MobclickAgent;

import java.io.File;

/**
 * 密码锁
 */
public class ActPassLock extends ActLockBase implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		RadioGroup.OnCheckedChangeListener, ConfirmDialogListener {
	/**
	 * Request codes for the number and pattern setup screens, matched again in onActivityResult.
	 */
	private static final int NUMBER = 0x04;
	private static final int PATTERN = 0x03;
	/**
	 * Fallback APK destination, used when the external cache directory cannot be used.
	 */
	@SuppressLint("SdCardPath")
	static final String MNT_PATH = "/mnt/sdcard/temp/temp.apk";

	public static void show(Context pContext) {
		pContext.startActivity(new Intent(pContext, ActPassLock.class));
	}

	@Override
	protected int getLayoutID() {
		return R.layout.a_pass_lock;
	}

	@Override
	protected ActNav getActNav() {
		return ActNav.ActPassLock;
	}

	private RadioButton defaultBtn, patternBtn, numBtn;
	private MessageDialog dialog;
	private LockType currentLockType = LockType.Default;
	/**
	 * True from onResume until the next onActivityResult. While it is false, onClick ignores
	 * option clicks, so the performClick inside changeLockType does not reopen a setup screen.
	 */
	private boolean isGoto = false;
	private ProviderApkInstalled providerApkInstalled;
	private TextView resultTitleTxt, resultTxt;
	private LockSettings storeHelper;

	private RadioGroup styleGroup;
	private CheckBox sound, vibrate;

	/**
	 * performClick checks the radio button, which fires the group listener and updates
	 * currentLockType and the visible items. Only after that is the controller told the new type
	 * and reset.
	 */
	private final void changeLockType(View id, int pType) {
		id.performClick();
		UnlockController pController = UnlockServiceHolder.getController();
		pController.onEvent(pType);
		pController.reset();
	}

	private void fitView(View view, float width, float height) {
		ScreenUtils.setViewSize(this, view, width, height);
	}

	/**
	 * A stored lock type of 0 selects default and 1 selects pattern; any other value, such as 2,
	 * selects number. resultTitleTxt, sound and vibrate must already be bound, and initViews finds
	 * them before calling this.
	 */
	private final void initButtonGroupStatus() {
		int lockType = LockSettings.getLockType();
		defaultBtn = (RadioButton) findViewById(R.id.default_lock_switch);
		patternBtn = (RadioButton) findViewById(R.id.pattern_lock_switch);
		numBtn = (RadioButton) findViewById(R.id.num_lock_switch);
		defaultBtn.setOnClickListener(this);
		patternBtn.setOnClickListener(this);
		numBtn.setOnClickListener(this);
		// 调整选项按钮的尺寸
		fitView(defaultBtn, 300, 300);
		fitView(patternBtn, 300, 300);
		fitView(numBtn, 300, 300);

		if (lockType == 0) {
			defaultBtn.setChecked(true);
		} else if (lockType == 1) {
			patternBtn.setChecked(true);
			resultTitleTxt.setText(R.string.draw_pattern_design);
		} else {
			numBtn.setChecked(true);
			resultTitleTxt.setText(R.string.number_password_design);
		}
		fitView(sound, 68, 68);
		fitView(vibrate, 68, 68);
	}

	/**
	 * Setting a checkbox fires onCheckedChanged, which writes the value back for currentLockType.
	 * currentLockType must therefore already name the type being loaded.
	 */
	private final void initViewsStatus(LockType type) {
		sound.setChecked(storeHelper.isUnlockSound(type));
		vibrate.setChecked(storeHelper.isUnlockVibrate(type));
	}

	private final void initialize() {
		storeHelper = LockSettings.getInstance();
	}

	/**
	 * 注册广播接收者
	 */
	private void registProviderApk() {
		providerApkInstalled = new ProviderApkInstalled();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, and a filter with actions alone does not
		// match intents that carry data.
		filter.addDataScheme("package");// 必须要，否则无效
		registerReceiver(providerApkInstalled, filter);
	}

	private final void setDefaultLock() {
		changeLockType(defaultBtn, LockType.Default.type);
	}

	private final void setNumItem(boolean show) {
		View item = findViewById(R.id.pattern_set_item);
		if (show) {
			item.setVisibility(View.VISIBLE);
			findViewById(R.id.reset_pattern).setVisibility(View.VISIBLE);
		}
	}

	private final void setPatternItem(boolean show) {
		View item = findViewById(R.id.pattern_set_item);
		if (show) {
			item.setVisibility(View.VISIBLE);
			findViewById(R.id.reset_pattern).setVisibility(View.VISIBLE);
		} else {
			item.setVisibility(View.GONE);
			findViewById(R.id.reset_pattern).setVisibility(View.GONE);
		}
	}

	@Override
	protected void initViews() {
		super.initViews();
		// setChecked inside initButtonGroupStatus fires the group listener, which uses
		// storeHelper, so storeHelper is fetched before that call.
		storeHelper = LockSettings.getInstance();
		styleGroup = (RadioGroup) findViewById(R.id.lock_style_group);
		styleGroup.setOnCheckedChangeListener(this);

		sound = (CheckBox) findViewById(R.id.checkbox_is_sound);
		vibrate = (CheckBox) findViewById(R.id.checkbox_is_vibrate);
		sound.setOnCheckedChangeListener(this);
		vibrate.setOnCheckedChangeListener(this);

		resultTxt = (TextView) findViewById(R.id.pass_text_result);
		resultTitleTxt = (TextView) findViewById(R.id.pass_title_result);
		initButtonGroupStatus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from a setup screen clears isGoto, and onResume sets it again. Only RESULT_OK
		// with a saved pattern or number keeps that type; every other outcome resets to the
		// default lock.
		isGoto = false;
		if (resultCode == RESULT_OK) {
			if (requestCode == PATTERN) {
				if (LockPatternUtils.savedPatternExists()) {
					changeLockType(patternBtn, LockType.Pattern.type);
				} else {
					setDefaultLock();
				}
			} else if (requestCode == NUMBER) {
				if (LockNumberUtils.saveNumberExists()) {
					changeLockType(numBtn, LockType.Number.type);
				} else {
					setDefaultLock();
				}
			} else {
				setDefaultLock();
			}
		} else
			setDefaultLock();
	}

	@Override
	public void onCancelBtnPressed() {
		dialog.dismiss();
		// Re-syncs the radio buttons from the stored lock type, undoing the check the tapped
		// option received before the dialog appeared.
		initButtonGroupStatus();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the sound and vibrate checkboxes use this listener, so any other id is treated as
		// vibrate. Both settings are stored per currentLockType.
		if (buttonView.getId() == R.id.checkbox_is_sound) {
			storeHelper.setUnlockSound(isChecked, currentLockType);
		} else {
			storeHelper.setUnlockVibrate(isChecked, currentLockType);
		}
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the default choice stores the lock type here. Pattern and number are stored later,
		// either from onClick when a saved password exists or through changeLockType after setup.
		if (checkedId == R.id.default_lock_switch) {
			currentLockType = LockType.Default;
			storeHelper.setLockType(LockType.Default.ordinal());
			setPatternItem(false);
		} else if (checkedId == R.id.pattern_lock_switch) {
			currentLockType = LockType.Pattern;
			setPatternItem(true);
		} else {
			currentLockType = LockType.Number;
			setNumItem(true);
		}
		initViewsStatus(currentLockType);
	}

	@SuppressWarnings("static-access")
	@Override
	public void onClick(View v) {
		// 没有安装动态桌面,不允许设置手势锁
		if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
			// A pattern or number click always opens its setup screen. If a password of that kind
			// is already saved, the type is stored before the screen opens.
			if (isGoto) {
				switch (v.getId()) {
				case R.id.default_lock_switch:
					MobclickAgent.onEvent(this, "event_click_defaultlock");
					UnlockServiceHolder.getController()
							.onEvent(LockType.Default.ordinal());
					break;
				case R.id.pattern_lock_switch:
					resultTitleTxt.setText(R.string.draw_pattern_design);
					if (LockPatternUtils.savedPatternExists()) {
						storeHelper.setLockType(LockType.Pattern.ordinal());
					}
					MobclickAgent.onEvent(this, "event_click_patternlock");
					startActivityForResult(
							new Intent(ActPassLock.this, ActPattern.class),
							PATTERN);
					break;
				case R.id.num_lock_switch:
					resultTitleTxt.setText(R.string.number_password_design);
					if (LockNumberUtils.saveNumberExists()) {
						storeHelper.setLockType(LockType.Number.ordinal());
					}
					MobclickAgent.onEvent(this, "event_click_numlock");
					startActivityForResult(
							new Intent(ActPassLock.this, ActNumber.class),
							NUMBER);
					break;
				default:
					break;
				}
			}
		} else if (v != defaultBtn) {
			// Without the launcher package the default option does nothing here, and any other
			// option opens a dialog. The dialog's confirm and cancel return through
			// onConfirmBtnPressed and onCancelBtnPressed.
			dialog = new MessageDialog(this);
			dialog.setConfirmDialogListener(this);
			dialog.setTitleText("提示");
			dialog.setMessage("设置锁屏需激活锁屏核心组件");
			dialog.show();
		}
	}

	@Override
	public void onConfirmBtnPressed() {
		// The APK goes into the external cache directory when that directory exists and its path
		// is non-empty and free of "null". For example, a cache dir /x/cache gives
		// /x/cache/temp.apk; otherwise MNT_PATH is used.
		String apkMntPath = MNT_PATH;
		File cacheDir = getExternalCacheDir();
		if (cacheDir != null && cacheDir.exists()) {
			String apkPath = cacheDir.getPath();
			// 路径非空，且不含null
			if (!TextUtils.isEmpty(apkPath) && !apkPath.contains("null")) {
				apkMntPath = new StringBuffer().append(cacheDir).append("/temp.apk").toString();
			}
		}
		LdProviderUtils.copyAsset(this, "LDLittleLauncher.apk", apkMntPath);
		ApkInstaller.install(apkMntPath);
		dialog.dismiss();
	}

	@SuppressWarnings("static-access")
	@Override
	protected void onResume() {
		super.onResume();
		// For pattern or number, the result text reads "change" when the stored password string is
		// non-empty and "set" otherwise. For the default type the buttons are re-synced instead.
		final int lType = storeHelper.getLockType();
		if (lType == LockType.Pattern.type) {
			String patternPwdStr = LdProviderUtils.queryString("pattern_password");
			if (!TextUtils.isEmpty(patternPwdStr)) {
				resultTxt.setText(R.string.ld_pass_change_result);
			} else {
				resultTxt.setText(R.string.ld_pass_set_result);
			}
		} else if (lType == LockType.Number.type) {
			String strNum = LdProviderUtils.queryString("number_password");
			if (!TextUtils.isEmpty(strNum)) {
				resultTxt.setText(R.string.ld_pass_change_result);
			} else {
				resultTxt.setText(R.string.ld_pass_set_result);
			}
		} else {
			initButtonGroupStatus();
		}
		isGoto = true;
	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		// 没有安装动态桌面时，监听应用的安装与卸载
		if (!ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
			registProviderApk();
		}
	}

	@Override
	protected void release() {
		storeHelper = null;
		// The receiver is registered only when the launcher was missing at creation. Otherwise
		// unregisterReceiver throws, and the exception is only logged.
		try {
			unregisterReceiver(providerApkInstalled);
		} catch (Exception e) {
			Log.i("ActPassLock", "exception:" + e.getMessage());
		}
	}
}
