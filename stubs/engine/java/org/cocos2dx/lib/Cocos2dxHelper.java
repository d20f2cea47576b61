/*
 * Stand-in for the cocos2d-x engine's Cocos2dxHelper, which can't be had here (the engine is not rebuilt).
 */
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {

	/**
	 * Ends the engine's process, as the engine does. A test host (Robolectric) only records the kill.
	 */
	public static void terminateProcess() {
		Process.killProcess(Process.myPid());
	}

	/** The engine pauses its scene and sound here; the stand-in runs none. */
	public static void onPause() {
	}

	/** The engine resumes its scene and sound here; the stand-in runs none. */
	public static void onResume() {
	}

}
