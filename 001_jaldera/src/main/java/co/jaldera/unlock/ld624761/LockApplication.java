/*
 * An Application subclass that, on creation, publishes itself as a static instance and starts a
 * background service and the push service. It also registers a receiver for a kill broadcast and
 * gathers device identifiers into fields: channel, MAC, IMSI, version code and model. createParams
 * turns those fields into the common RequestParams that the ad statistics and task classes attach
 * to their HTTP requests, so onCreate must have run before any of them. onTerminate unregisters
 * receivers, clears notifications and kills the process.
 */
package co.jaldera.unlock.ld624761;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;

import co.jaldera.lib.core.util.AppContext;
import co.jaldera.base.util.common.DeviceInfo;
import co.jaldera.base.util.common.Encoder;
import co.jaldera.base.util.common.RequestParams;
import co.jaldera.unlock.ld624761.ad.AdBean;
import co.jaldera.unlock.ld624761.download.DownloadManager;
import co.jaldera.unlock.ld624761.push.PushService;
import co.jaldera.unlock.ld624761.push.notification.NotificationHelper;
import co.jaldera.unlock.ld624761.receiver.ComputeLockCountReceiver;
import co.jaldera.unlock.ld624761.receiver.ExclusiveReceiver;
import co.jaldera.unlock.ld624761.service.ReceiverService;
import co.jaldera.unlock.ld624761.service.ServiceRegistry;

import java.net.URLEncoder;

public class LockApplication extends Application {

	/**
	 * Set at the very start of onCreate; other classes read it directly, so it is null until the
	 * application has been created.
	 */
	public static LockApplication instance;

	private String cid;
	private String mac;
	private String cert;
	private String imsi;
	private String device;
	private int version;

	private String partner;

	private DownloadManager downloadManager;
	private AdBean adConfig;

	/**
	 * 渠道名称
	 */
	private String getChannel() {
		// Reads the UMENG_CHANNEL meta-data, first as a string and then as an int when the string
		// lookup yields null. If there is no meta-data, "unknown" is used. The result is always
		// prefixed, so an int value of 12 gives "ldsp2000_12". A missing key read as an int gives
		// 0, producing "ldsp2000_0".
		ApplicationInfo appInfo = null;
		try {
			final PackageManager pm = getPackageManager();
			if (pm != null) {
				appInfo = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			}
		} catch (final PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String channel = "unknown";
		if (appInfo != null && appInfo.metaData != null) {
			// Reset to null so the int fallback runs whenever the string lookup finds nothing or
			// throws.
			channel = null;
			try {
				channel = appInfo.metaData.getString("UMENG_CHANNEL");
			} catch (final Exception e) {
			}
			if (channel == null) {
				channel = appInfo.metaData.getInt("UMENG_CHANNEL") + "";
			}
		}
		return "ldsp2000_" + channel;
	}

	public final String getPartner() {
		return this.partner;
	}

	public final RequestParams createParams() {
		// Builds a new params object on each call from the fields filled in onCreate; device and
		// manufacturer are URL-encoded with the platform default encoding, and plat is always "1".
		final RequestParams params = new RequestParams();
		params.put("cid", this.cid);
		params.put("mac", this.mac);
		params.put("imsi", this.imsi);
		params.put("cert", this.cert);
		params.put("version", String.valueOf(this.version));
		params.put("dev", URLEncoder.encode(this.device));
		params.put("fac", URLEncoder.encode(Build.MANUFACTURER));
		params.put("plat", "1");// Android平台为1
		return params;
	}

	/**
	 * 下载管理器，参见{@link co.jaldera.unlock.ld624761.download.DownloadManager}
	 */
	public final DownloadManager getDownloadManager() {
		return this.downloadManager;
	}

	public final AdBean getAdConfig() {
		return this.adConfig;
	}
	public final void setAdConfig(AdBean adConfig) {
		this.adConfig = adConfig;
	}
	
	private ComputeLockCountReceiver lockCountReceiver;
	private ExclusiveReceiver exclusiveReceiver;

	@Override
	public void onCreate() {
		// instance and AppContext are set before anything else so the services and singletons
		// started below can reach them.
		instance = this;
		if (AppContext.context == null) {
			AppContext.context = this.getApplicationContext();
		}
		super.onCreate();
		
			Intent intent = new Intent(this, ReceiverService.class);
			this.startService(intent);
			PushService.start(this);
			exclusiveReceiver = new ExclusiveReceiver();
			registerReceiver(exclusiveReceiver, new IntentFilter("co.jaldera.kill.receiver"));

			final DeviceInfo config = DeviceInfo.getInstance();// 初始化信息类
			this.cid = this.getChannel();
			this.mac = config.getMac();
			this.imsi = config.getImsi();
			// cert is derived from the MAC bytes, so mac must be non-null here or getBytes throws.
			this.cert = new String(Encoder.encode(this.mac.getBytes()));
			this.version = config.getVersionCode();
			this.device = DeviceInfo.getDeviceModel();

			// Reuses an existing DownloadManager singleton and creates one only if none exists
			// yet.
			if (DownloadManager.instance == null) {
				DownloadManager.instance = new DownloadManager(this.getApplicationContext());
			}
			this.downloadManager = DownloadManager.instance;
			// Called only to make sure the registry singleton exists.
			ServiceRegistry.getInstance();

			// The partner value is decoded from a Base64 literal with default flags.
			this.partner = new String(android.util.Base64.decode("ZzNiYW8=".getBytes(), android.util.Base64.DEFAULT));
	}

	private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

	@Override
	public void onTerminate() {
		this.unregisterReceiver(this.exclusiveReceiver);
		
		// Null-checked because this receiver is only unregistered if it was ever assigned.
		if (null != this.lockCountReceiver) {
			this.unregisterReceiver(this.lockCountReceiver);
		}
		
		NotificationHelper notification = NotificationHelper.getInstance();
		notification.clearNotification();
		
		// The process is killed here, so the following two lines run only if the kill has not yet
		// taken effect.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
		super.onTerminate();
	}
	
}
