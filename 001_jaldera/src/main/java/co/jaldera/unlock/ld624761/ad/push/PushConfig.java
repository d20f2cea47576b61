package co.jaldera.unlock.ld624761.ad.push;

/**
 * 推送相关配置
 */
public final class PushConfig {
	/** 本应用的下载地址（分享文字中的同一个） */
	public static final String appLink = "http://downloads.example/app/locker.apk";
}
