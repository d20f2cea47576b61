package co.jaldera.ldlauncher;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
