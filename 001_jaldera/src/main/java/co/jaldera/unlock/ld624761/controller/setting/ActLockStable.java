/*
 * Shows a settings screen with four rows, each tied to one security app package, and reveals a row
 * and its divider only when isInstalled reports that package present. initView finds and labels
 * the views, and runs from onViewCreated after the base class has done its own setup. Tapping a
 * row opens ActGuide.showSafePage with a number fixed for that row; onClick picks the row by
 * comparing the clicked view with the four stored row fields.
 */
package co.jaldera.unlock.ld624761.controller.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.controller.ActLockBase;

public class ActLockStable extends ActLockBase implements View.OnClickListener {

	/**
	 * Starts this screen from any Context and passes no extras.
	 */
	public static void show(Context pContext) {
		pContext.startActivity(new Intent(pContext, ActLockStable.class));
	}

	@Override
	protected int getLayoutID() {
		return R.layout.a_lock_stable;
	}

	@Override
	protected ActNav getActNav() {
		return ActNav.ActLockStable;
	}

	@Override
	protected void release() {

	}

	private View BaiduWeishiView;

	private View LiebaoView;

	private View Safe360View;

	private View TencentGuanjiaView;

	/**
	 * All four rows reuse the same item layout, so each label is found inside its own row view by
	 * the shared lock_stable_item_text id and then set in code.
	 */
	private void initView() {
		/* 猎豹清理大师 */
		LiebaoView = findViewById(R.id.layout_1);
		LiebaoView.setOnClickListener(this);
		TextView tvLiebaoText = (TextView) LiebaoView
				.findViewById(R.id.lock_stable_item_text);
		tvLiebaoText.setText("猎豹清理大师");
		View line_1 = findViewById(R.id.line_1);
		/* 360安全卫士 */
		Safe360View = findViewById(R.id.layout_2);
		Safe360View.setOnClickListener(this);
		TextView tvSafe360Text = (TextView) Safe360View
				.findViewById(R.id.lock_stable_item_text);
		tvSafe360Text.setText("360安全卫士");
		View line_2 = findViewById(R.id.line_2);
		/* 百度卫士 */
		BaiduWeishiView = findViewById(R.id.layout_3);
		BaiduWeishiView.setOnClickListener(this);
		TextView tvBaiduWeishitext = (TextView) BaiduWeishiView
				.findViewById(R.id.lock_stable_item_text);
		tvBaiduWeishitext.setText("百度卫士");
		View line_3 = findViewById(R.id.line_3);
		/* 腾讯管家 */
		TencentGuanjiaView = findViewById(R.id.layout_4);
		TencentGuanjiaView.setOnClickListener(this);
		TextView tvTencentGuanjiatext = (TextView) TencentGuanjiaView
				.findViewById(R.id.lock_stable_item_text);
		tvTencentGuanjiatext.setText("腾讯管家");
		/* 判断应用是否被安装 */
		if (isInstalled(TENCENT)) {
			// Rows are only ever set to VISIBLE here. The last row has no divider of its own, so
			// only the other three rows reveal a line.
			TencentGuanjiaView.setVisibility(View.VISIBLE);
		}
		if (isInstalled(BAIDU)) {
			BaiduWeishiView.setVisibility(View.VISIBLE);
			line_3.setVisibility(View.VISIBLE);
		}
		if (isInstalled(LIEBAO)) {
			LiebaoView.setVisibility(View.VISIBLE);
			line_1.setVisibility(View.VISIBLE);
		}
		if (isInstalled(SAFE360)) {
			Safe360View.setVisibility(View.VISIBLE);
			line_2.setVisibility(View.VISIBLE);
		}
		// A second package constant reveals the same first row and divider, so that row shows when
		// either package is installed.
		if (isInstalled(JINSHAN)) {
			LiebaoView.setVisibility(View.VISIBLE);
			line_1.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {

		if (v == LiebaoView) { // 猎豹清理大师
			ActGuide.showSafePage(this, 17);
		} else if (v == Safe360View) { // 360安全卫士
			ActGuide.showSafePage(this, 18);
		} else if (v == BaiduWeishiView) { // 百度卫士
			ActGuide.showSafePage(this, 19);
		} else if (v == TencentGuanjiaView) { // 腾讯管家
			ActGuide.showSafePage(this, 20);
		}

	}

	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		initView();
	}

}
