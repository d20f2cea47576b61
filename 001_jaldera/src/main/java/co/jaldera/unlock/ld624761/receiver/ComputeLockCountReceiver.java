/*
 * Counts screen-on events per day in LockSettings and refreshes the counter notification after
 * each one.
 */
package co.jaldera.unlock.ld624761.receiver;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import co.jaldera.unlock.app.storage.LockSettings;
import co.jaldera.unlock.ld624761.push.notification.NotificationHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ComputeLockCountReceiver extends LDBaseReceiver {

    /**
     * Compares only month and day of month between the stored last time and now, then stores now
     * as the new last time, so each call moves the mark. Example: last 31 Jan 23:59 and now 1 Feb
     * 00:01 give different months, so the result is true.
     */
    private final boolean isNextDay() {
        LockSettings settings = LockSettings.getInstance();
        long lastTime = settings.getLastLockMillis();
        Date lasetDate = new Date(lastTime);
        int lastMonth = lasetDate.getMonth();
        int lastDay = lasetDate.getDate();

        Calendar fastCld = Calendar.getInstance(Locale.CHINA);
        int fastMonth = fastCld.get(Calendar.MONTH);
        int fastDay = fastCld.get(Calendar.DAY_OF_MONTH);
        settings.setLastLockMillis(System.currentTimeMillis());

        return (fastMonth != lastMonth) || (fastDay != lastDay);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Screen-ons during a ringing or active call are not counted.
            if (tm.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
                LockSettings settings = LockSettings.getInstance();
                int counter = settings.getScreenCount();
                // A new day restarts the count at 1; otherwise the count grows, e.g. 5 becomes 6.
                if (isNextDay()) {
                    settings.setScreenCount(1);
                } else {
                    counter += 1;
                    settings.setScreenCount(counter);
                }
                NotificationHelper.getInstance().refreshNotification();
            }
        }
    }
}
