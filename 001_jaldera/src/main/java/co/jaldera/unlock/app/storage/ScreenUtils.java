/*
 * Screen-size helpers that fall back to 480x854 when no Activity is given, and scale view sizes
 * from a 1080x1920 design.
 */
package co.jaldera.unlock.app.storage;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class ScreenUtils {
	
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 854;

    /**
     * 获得屏幕高度
     */
	public static int getScreenHeight(Activity act) {
        if (null != act) {
            return act.getWindowManager().getDefaultDisplay().getHeight();
        } else {
            return DEFAULT_HEIGHT;
        }
    }

    /**
     * 按1080x1920的设计尺寸等比缩放控件大小
     */
    public static void setViewSize(Activity act, View v, float w, float h) {
        int w_metrics = null != act
                ? act.getWindowManager().getDefaultDisplay().getWidth()
                : DEFAULT_WIDTH;
        // Example: on a 720x1280 screen, w=540 and h=960 give wr and hr of about 0.667, so the
        // view becomes 360x640; the int casts drop any fraction.
        float wr = (float) w_metrics / 1080.0f;
        float hr = (float) getScreenHeight(act) / 1920.0f;
        int nw = (int) (w * wr);
        int nh = (int) (h * hr);
        // The view must already have layout params, because they are read and modified here rather
        // than created.
        ViewGroup.LayoutParams params = v.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams && !(v instanceof ViewGroup)) {
			((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_VERTICAL);
		}
        params.width = nw;
        params.height = nh;
        v.setLayoutParams(params);
    }

}
