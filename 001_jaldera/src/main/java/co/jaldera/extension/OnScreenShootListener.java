package co.jaldera.extension;

/**
 * 锁屏截图回调, 随字体信息一起交给引擎
 * @see LDCocos2dxUnLockService#changeFontInfo
 */
public interface OnScreenShootListener {
}
