/*
 * Keeps a process-wide list of receivers so all of them can be unregistered together.
 */
package co.jaldera.unlock.ld624761.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ReceiverManager {
	private static ReceiverManager instance;
	/**
	 * Static but created in the private constructor, so the list exists only once getInstance has
	 * run.
	 */
	private static List registedReceiver;

	private ReceiverManager() {
		registedReceiver = new ArrayList<BroadcastReceiver>();
	}

	public static ReceiverManager getInstance() {
		if (instance == null) {
			instance = new ReceiverManager();
		}
		return instance;
	}

	public void add(BroadcastReceiver receiver) {
		if (registedReceiver != null) {
			registedReceiver.add(receiver);
		}
	}

	public void clean(Context context) {
		if (registedReceiver == null || context == null) {
			return;
		}
		// The first exception ends the loop, leaving later entries registered, but the list is
		// still cleared.
		try {
			for (Object receiverObj : registedReceiver) {
				BroadcastReceiver receiver = (BroadcastReceiver) receiverObj;
				context.unregisterReceiver(receiver);
			}
		} catch (Exception e) {
		}
		registedReceiver.clear();

	}

	public int size() {
		return registedReceiver == null ? 0 : registedReceiver.size();
	}

}
