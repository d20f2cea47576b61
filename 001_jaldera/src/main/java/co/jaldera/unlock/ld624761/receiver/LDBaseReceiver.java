/*
 * Base receiver whose instances all register with ReceiverManager on construction.
 */
package co.jaldera.unlock.ld624761.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 主要是为了做系统exclusive互斥动态广播，保证整个系统只有一个主体在进行background work
 * 
 */
public class LDBaseReceiver extends BroadcastReceiver {
	public LDBaseReceiver() {
		// Lets ExclusiveReceiver later unregister every instance in one call.
		ReceiverManager.getInstance().add(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

	}
}
