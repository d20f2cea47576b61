/*
 * Keeps a process-wide list of registered services and can broadcast the kill action. The list is
 * created only by the private constructor. Because of that, the static register and unregister
 * methods do nothing until getInstance has been called once, which is why callers go through
 * getInstance.
 */
package co.jaldera.unlock.ld624761.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ServiceRegistry {
	
	public static List services;
	
	private static ServiceRegistry instance;

	private ServiceRegistry() {
		services = new ArrayList();
	}
	
	public static ServiceRegistry getInstance() {
		if (instance == null)
			instance = new ServiceRegistry();
		return instance;
	}
	
	public static void register(Service service) {
		if (services != null)
			services.add(service);
	}
	
	public static void unregister(Service service) {
		if (services != null)
			services.remove(service);
	}
	
	/**
	 * 发送杀死程序的广播
	 */
	public static void sendKillBroadcast(Context context) {
		try {
			Intent kill = new Intent("co.jaldera.kill.receiver");
			// The broadcast is tagged with the sending process's pid under the ignore_pid extra.
			kill.putExtra("ignore_pid" , android.os.Process.myPid());
			context.sendBroadcast(kill);
		} catch (Exception errorControlLock) {
			Log.i("actsetting", ":" + errorControlLock.getMessage());
		}
	}
	
}
