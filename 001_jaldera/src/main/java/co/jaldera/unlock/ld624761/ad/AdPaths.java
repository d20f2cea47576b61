package co.jaldera.unlock.ld624761.ad;

import android.os.Environment;

/**
 * 记录广告相关的用到的文件路径
 */
public final class AdPaths {
	
    /**
     * 广告配置数据存储路径
     */
    public static final String AD_CONF_PATH =  Environment.getExternalStorageDirectory().getPath() + "/wallpaper_market/ad.conf";
    
    /**
     * 广告配置md5文件存储路径
     */
    public static final String AD_MD5_PATH = Environment.getExternalStorageDirectory().getPath() + "/wallpaper_market/ad.md5";
    
    /**
     * 广告下载目录路径
     */
    public static final String AD_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/wallpaper_market/";
    
}
