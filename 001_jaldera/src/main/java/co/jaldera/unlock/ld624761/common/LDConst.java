/*
 * Shared constants: paths under the external storage root, string keys and broadcast actions, and
 * int codes for device makers, results and security apps.
 */
package co.jaldera.unlock.ld624761.common;

import android.os.Environment;

import java.io.File;

public class LDConst {

    /**
     * This is computed once when the class loads, so ROOT_DIR holds the external storage folder
     * from that moment.
     */
    private static final String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "ldshowshow" + File.separator;
    public static final String UNLOCKER_DIR = ROOT_DIR + "unlocker" + File.separator;//锁屏资源目录

    public static final String CUS_COMMAND = "co.jaldera.kill.receiver";
    public static final String IGNORED_PID = "ignore_pid";
    public static final String Ignore_Lockid="ignore_lockid";
    public static final String SafeManager = "safe_manager";
    public static final String Phone = "phone";
    public static final String Unlock_Status="unlock_status";

    /**
     * Number passwords are limited to four digits.
     */
    public static final int MAX_COUNT_NUMPASS = 4;//数字密码最大位数
    public static final int Lenovo = 1;//联想
    public static final int Oppo = 2;//Oppo
    public static final int Huawei = 3;//华为
    public static final int Vivo=4;
    public static final int OK=9;
    public static final int FAIL=-1;

    public static final int Cancle=8;

    public static final int BaiduWeishi = 19;
    public static final int Liebao=17;
    public static final int Safe360=18;
    public static final int TencentGuanjia=20;
}
