/*
 * Holds the string keys shared across the package: column names for the LOCK_PROPERTIES table
 * built by DBHelper, a content URI string and two further string constants. Keys that only
 * DBHelper needs are protected, which still gives same-package classes access.
 */
package co.jaldera.ldlauncher;

public class Constant {
    
    /**
     * Public, unlike the other column keys, and also used as a column name in LOCK_PROPERTIES.
     */
    public static final String NOTIFY_ENABLE = "is_show_notify";
    
    protected static final String LOCK_TYPE = "lock_type";
    protected static final String NUMBER_PWD = "number_password";
    protected static final String PATTERN_PWD = "pattern_password";
    
    protected static final String UNLOCK_SOUND_DEFAULT = "unlock_sound_default";
    protected static final String UNLOCK_SOUND_NUMBER = "unlock_sound_number";
    protected static final String UNLOCK_SOUND_PATTERN = "unlock_sound_pattern";
    protected static final String UNLOCK_VIBRATE_DEFAULT = "unlock_vibrate_default";
    public static final String URI="content://co.jaldera.unlcok.PropertiesProvider/properties";
    protected static final String UNLOCK_VIBRATE_NUMBER = "unlock_vibrate_number";
    protected static final String UNLOCK_VIBRATE_PATTERN = "unlock_vibrate_pattern";
    public static final String Clean="co.jaldera.cleannotify";
    public static final String ShowNotify="co.jaldera.shownotify";
}
