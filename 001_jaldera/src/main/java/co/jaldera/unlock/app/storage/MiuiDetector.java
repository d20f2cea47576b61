/*
 * Reports a Miui build by reading build.prop and checking three ro.miui properties. It returns
 * true if any one of them is present, and false if build.prop cannot be read.
 */
package co.jaldera.unlock.app.storage;

import java.io.IOException;

/**
 * Miui系统检测器
 *
 */
public final class MiuiDetector {

	public static boolean isMiui() {
        boolean isMiui = false;
        try {
            final BuildPropReader reader = new BuildPropReader();
            if (reader.getProperty("ro.miui.ui.version.code") != null
                || reader.getProperty("ro.miui.ui.version.name") != null
                || reader.getProperty("ro.miui.internal.storage") != null) {
                isMiui = true;
            }
        } catch (final IOException e) {
        }
        return isMiui;
    }
	
}
