/*
 * Helpers for the full-screen ad: decoding an image, scaled down to the screen width when asked,
 * and a close-button size scaled by density.
 */
package co.jaldera.unlock.ld624761.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import co.jaldera.lib.core.util.AppContext;

/**
 * 全屏广告图片工具
 */
final class AdImageUtils {

	/**
	 * 解码图片；fitScreen为true且图片比屏幕宽时，按屏幕宽度等比缩放
	 */
	static Bitmap decodeBitmap(String path, boolean fitScreen) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		int screenWidth = AppContext.context.getResources().getDisplayMetrics().widthPixels;
		if (!fitScreen || bitmap == null || bitmap.getWidth() <= screenWidth) {
			return bitmap;
		}
		// The height keeps the aspect ratio using integer math: a 1440x900 image on a 1080-pixel
		// screen gives 900*1080/1440 = 675.
		return Bitmap.createScaledBitmap(bitmap, screenWidth, bitmap.getHeight() * screenWidth / bitmap.getWidth(), true);
	}

	/**
	 * 关闭按钮边长：32dp
	 */
	static int getCloseButtonSize(Context context) {
		// 32 dp in pixels, truncated to an int: a density of 2.75 gives 88.
		return (int) (32 * context.getResources().getDisplayMetrics().density);
	}
}
