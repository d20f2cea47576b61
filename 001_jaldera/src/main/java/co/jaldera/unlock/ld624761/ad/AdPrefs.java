/*
 * Wraps the default SharedPreferences. getInstance caches them statically on its first call and
 * returns a new stateless object each time. putString uses that static field, so getInstance must
 * have run first, and it commits synchronously.
 */
package co.jaldera.unlock.ld624761.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AdPrefs {

	static SharedPreferences prefs;

	public static AdPrefs getInstance(Context context) {
		if (prefs == null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return new AdPrefs();
	}

	public static void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
