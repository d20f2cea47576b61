/*
 * Keeps lock-screen settings in two places: the shared lock_save.data preferences from PrefsBase,
 * and the launcher's content provider through LdProviderUtils. Lock type and the Pattern and
 * Number sound/vibrate flags go only to the provider. The Default-type flags and the notify flag
 * use the provider when the launcher is installed and the preferences otherwise. Counters, the
 * timestamp and the toggles use the preferences only. Provider booleans use 0 for true, so readers
 * compare the stored int with 0. When prefs is null, preference setters do nothing and getters
 * return fixed fallbacks.
 */
package co.jaldera.unlock.app.storage;

import android.content.SharedPreferences.Editor;

import co.jaldera.lib.core.util.ApkInstaller;
import co.jaldera.unlock.ld624761.common.LockType;

public final class LockSettings extends PrefsBase {
	
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static LockSettings instance;
	
	public static LockSettings getInstance() {
		if (instance == null) {
			instance = new LockSettings();
		}
		return instance;
	}
	
    /**
     * Stored only through the provider, so nothing is saved when the launcher is not installed.
     */
    public static void setLockType(int lockType) {
        LdProviderUtils.updateValue("lock_type", Integer.valueOf(lockType));
    }

    /**
     * Returns 0 when the launcher is absent, the same value queryInt returns after a failed
     * lookup.
     */
    public static int getLockType() {
        if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
            return LdProviderUtils.queryInt("lock_type");
        } else {
        	return 0;
        }
    }
	
    /**
     * commit writes synchronously and its boolean result is ignored; every preference setter here
     * follows the same pattern.
     */
    public final void setLastLockMillis(long lastLockMillis) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putLong("last_lock_millis", lastLockMillis);
            editor.commit();
        }
    }
    
    public final void setNameToggle(boolean nameToggle) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putBoolean("name_toggle", nameToggle);
            editor.commit();
        }
    }
    
	/**
	 * Only Default falls back to the preferences when the launcher is missing. For Pattern and
	 * Number, updateValue drops the write in that case, and any other type writes nothing.
	 */
	public final void setUnlockSound(boolean isSound, LockType type) {
		if (type == LockType.Default) {
		    if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
		        LdProviderUtils.updateValue("unlock_sound_default", Boolean.valueOf(isSound));
		    } else {
		        if (prefs != null) {
		            Editor editor = prefs.edit();
		            editor.putBoolean("unlock_sound_default", isSound);
		            editor.commit();
		        }
		    }
        } else if (type == LockType.Pattern) {
            LdProviderUtils.updateValue("unlock_sound_pattern", Boolean.valueOf(isSound));
        } else if (type == LockType.Number) {
            LdProviderUtils.updateValue("unlock_sound_number", Boolean.valueOf(isSound));
        }
    }
	
	public final void setSettingCount(int settingCount) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("setting_count", settingCount);
            editor.commit();
        }
    }

	/**
	 * The provider gets the value inverted through updateValue (true as 0), while the preference
	 * keeps the plain boolean.
	 */
	public final void setShowNotify(boolean isShow) {
	    if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
	        LdProviderUtils.updateValue("is_show_notify", Boolean.valueOf(isShow));
	    } else {
	        if (prefs != null) {
	            Editor editor = prefs.edit();
	            editor.putBoolean("is_show_notify", isShow);
	            editor.commit();
	        }
	    }
	}

    /**
     * Same routing as setUnlockSound, using the vibrate keys.
     */
    public final void setUnlockVibrate(boolean isVibrate, LockType type) {
		if (type == LockType.Default) {
		    if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
		        LdProviderUtils.updateValue("unlock_vibrate_default", Boolean.valueOf(isVibrate));
		    } else {
		        if (prefs != null) {
		            Editor editor = prefs.edit();
		            editor.putBoolean("unlock_vibrate_default", isVibrate);
		            editor.commit();
		        }
		    }
        } else if (type == LockType.Pattern) {
            LdProviderUtils.updateValue("unlock_vibrate_pattern", Boolean.valueOf(isVibrate));
        } else if (type == LockType.Number) {
            LdProviderUtils.updateValue("unlock_vibrate_number", Boolean.valueOf(isVibrate));
        }
    }
    
    public final void setScreenCount(int screenCount) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("screen_count", screenCount);
            editor.commit();
        }
    }

    public final void setIgnoreUnlockId(int ignoreUnlockId) {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putInt("ignore_unlock_id", ignoreUnlockId);
            editor.commit();
        }
    }
    
	/**
	 * For example, setUnlockSound(false, Pattern) stores 1, so lockInt is 1 here and the result is
	 * false. A missing launcher, a failed query or a type outside the three branches leaves
	 * lockInt at 0 and returns true.
	 */
	public final boolean isUnlockSound(LockType type) {
        boolean default_on = true;
        int lockInt = 0;
        if (type == LockType.Default) {
            if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
                lockInt = LdProviderUtils.queryInt("unlock_sound_default");
            } else {
                // Preference read that defaults to true when the Default flag was never saved
                // locally.
                return prefs.getBoolean("unlock_sound_default", default_on);
            }
        } else if (type == LockType.Pattern) {
            lockInt = LdProviderUtils.queryInt("unlock_sound_pattern");
        } else if (type == LockType.Number) {
            lockInt = LdProviderUtils.queryInt("unlock_sound_number");
        }
        return lockInt == 0;
    }
    
	public final int getSettingCount() {
        if (prefs != null) {
            return prefs.getInt("setting_count", 0);
        } else {
            return 0;
        }
    }
	
    public final boolean isFirstRun() {
        if (prefs != null) {
            return prefs.getBoolean("is_first_run", true);
        } else {
            return true;
        }
    }
    
    public final void clearFirstRun() {
        if (prefs != null) {
            Editor editor = prefs.edit();
            editor.putBoolean("is_first_run", false);
            editor.commit();
        }
    }
    
    /**
     * Defaults to true when the key was never written, but returns false when prefs is null.
     */
    public final boolean isNameToggle() {
        if (prefs != null) {
            return prefs.getBoolean("name_toggle", true);
        } else {
            return false;
        }
    }
    
    public final int getScreenCount() {
        if (prefs != null) {
            return prefs.getInt("screen_count", 0);
        } else {
            return 0;
        }
    }
    
    /**
     * Returns 0 when the key was never written, but the current time when prefs is null.
     */
    public final long getLastLockMillis() {
        if (prefs != null) {
            return prefs.getLong("last_lock_millis", 0);
        }
        return System.currentTimeMillis();
    }

    /**
     * Mirrors isUnlockSound with the vibrate keys, including the mapping where 0 means true.
     */
    public final boolean isUnlockVibrate(LockType type) {
        boolean default_on = true;
        int lockInt = 0;
        if (type == LockType.Default) {
            if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
                lockInt = LdProviderUtils.queryInt("unlock_vibrate_default");
            } else {
                return prefs.getBoolean("unlock_vibrate_default", default_on);
            }
        } else if (type == LockType.Pattern) {
            lockInt = LdProviderUtils.queryInt("unlock_vibrate_pattern");
        } else if (type == LockType.Number) {
            lockInt = LdProviderUtils.queryInt("unlock_vibrate_number");
        }
        return lockInt == 0;
    }
    
    /**
     * Starts as true. With the launcher, a provider int of 0 maps to true and anything else to
     * false; without it, the preference is read, and result stays true if prefs is null.
     */
    public final boolean isShowNotify() {
        boolean result = true;
        if (ApkInstaller.isInstalled("co.jaldera.ldlauncher")) {
            int i = LdProviderUtils.queryInt("is_show_notify");
            result = i == 0;
        } else {
            if (prefs != null) {
                result = prefs.getBoolean("is_show_notify", true);
            }
        }
        return result;
    }
    
    /**
     * A missing key gives 0, but a null prefs gives 1.
     */
    public final int getIgnoreUnlockId() {
        if (prefs != null) {
            return prefs.getInt("ignore_unlock_id", 0);
        } else {
            return 1;
        }
    }
	
}
