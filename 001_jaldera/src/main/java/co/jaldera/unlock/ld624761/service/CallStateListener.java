/*
 * Tracks the phone's call state for an UnlockService. It keeps the service's inCall flag current,
 * which ShowUnlockViewTask checks before showing the lock view. When an incoming call rings, it
 * hides that view at once.
 */
package co.jaldera.unlock.ld624761.service;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

final class CallStateListener extends PhoneStateListener {

	final UnlockService service;
	
	CallStateListener(final UnlockService service) {
		this.service = service;
	}

	@Override
	public final void onCallStateChanged(final int state, final String incomingNumber) {
		// The audio manager is fetched on every callback, but only the idle case uses it, to reset
		// the audio mode.
		AudioManager audioManager = (AudioManager) this.service.getSystemService(Context.AUDIO_SERVICE);
		switch (state) 
		{
		case TelephonyManager.CALL_STATE_IDLE:	//空闲状态[当将话筒挂断时被调用]
			// Normal audio mode is restored every time the phone returns to idle. Both branches
			// below clear inCall and differ only in the log text.
			audioManager.setMode(AudioManager.MODE_NORMAL);
			if (this.service.inCall) {
				this.service.inCall = false;
				Log.i("jdoe", "通话结束");
			} else {
				this.service.inCall = false;
				Log.i("jdoe", "闲置");
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK://[在拨号或通话挂起时被调用]
			this.service.inCall = true;
			Log.i("jdoe", "通话中");
			break;
		case TelephonyManager.CALL_STATE_RINGING://[有来电时被调用]
			Log.i("jdoe", "来电");
			// Hides the lock view directly and marks a call as active, so ShowUnlockViewTask will
			// not show the view again until the state returns to idle.
			this.service.getUnlockView().setVisibility(View.GONE);
			this.service.inCall = true;
			break;
		}
	}

}
