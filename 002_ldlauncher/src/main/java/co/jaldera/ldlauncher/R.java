package co.jaldera.ldlauncher;

public final class R {
    public static final class attr {
    }
    public static final class string {
    	public final static int app_name=2130837504;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f030000;
        public static final int AppTheme = 0x7f030001;
    }
}
