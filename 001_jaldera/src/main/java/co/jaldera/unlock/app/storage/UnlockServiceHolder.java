/*
 * Static holder for the current UnlockController. It starts as DEFAULT and can be replaced, and
 * getController falls back to DEFAULT when the controller was set to null.
 */
package co.jaldera.unlock.app.storage;

public final class UnlockServiceHolder {
	
	private static UnlockController controller = UnlockController.DEFAULT;
	
	public static UnlockController getController() {
		return controller != null ? controller : UnlockController.DEFAULT;
	}
	
	/**
	 * 替换锁屏程序控制器
	 */
	public static void setController(UnlockController controller) {
		UnlockServiceHolder.controller = controller;
	}
	
	public static void stop() {
		controller.stop();
	}

}
