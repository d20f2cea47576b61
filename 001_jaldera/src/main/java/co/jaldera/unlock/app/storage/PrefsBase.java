/*
 * Base for preference-backed settings: every subclass instance opens the same private
 * lock_save.data SharedPreferences through the application context.
 */
package co.jaldera.unlock.app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import co.jaldera.lib.core.util.AppContext;

public abstract class PrefsBase {
	
	protected SharedPreferences prefs;
	
	protected PrefsBase() {
		prefs = AppContext.context
				.getSharedPreferences("lock_save.data", Context.MODE_PRIVATE);
	}

}
