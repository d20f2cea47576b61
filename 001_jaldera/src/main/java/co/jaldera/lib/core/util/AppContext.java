package co.jaldera.lib.core.util;

import android.content.Context;

/**
 * The application context, set by LockApplication.onCreate.
 */
public final class AppContext {
	public static Context context;
}
