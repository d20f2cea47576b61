/*
 * Reads device identifiers through the application context in AppContext, so AppContext.context
 * must be set before any getter runs. Each string getter turns a missing value into an empty
 * string rather than null, and the version lookup returns 0 when the package can't be found.
 */
package co.jaldera.base.util.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import co.jaldera.lib.core.util.AppContext;

/** The device facts sent with every request. */
public final class DeviceInfo {
	private static DeviceInfo instance;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static DeviceInfo getInstance() {
		if (instance == null)
			instance = new DeviceInfo();
		return instance;
	}

	/** The Wi-Fi MAC address, or "" when there is none. */
	public String getMac() {
		WifiInfo info = ((WifiManager) AppContext.context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** The subscriber id, or "" without a SIM or without READ_PHONE_STATE. */
	public String getImsi() {
		try {
			String imsi = ((TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public int getVersionCode() {
		try {
			// Asks the package manager for this app's own package with flags 0 and reads
			// versionCode from the result.
			return AppContext.context.getPackageManager().getPackageInfo(AppContext.context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}
}
