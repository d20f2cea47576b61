/*
 * On boot, if the name toggle is on, starts the lock service and the unlock controller.
 */
package co.jaldera.unlock.ld624761.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.app.storage.UnlockServiceHolder;
import co.jaldera.unlock.ld624761.service.LockAndUnLockScreenService;

/** 开机启动服务 */
public class BootCompeleteReceiver extends LDBaseReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        super.onReceive(context, intent);
        
    	//开机后
        final LockSettings settings = LockSettings.getInstance();
        if (settings.isNameToggle()) {
            context.startService(new Intent(context, LockAndUnLockScreenService.class));
            // The controller is started now and again 500 ms later through a Handler on the
            // receiving thread's looper; with the toggle off nothing starts.
            UnlockServiceHolder.getController().start(context);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                	UnlockServiceHolder.getController().start(context);
                }
            }, 500);
            
        }
    }
}
