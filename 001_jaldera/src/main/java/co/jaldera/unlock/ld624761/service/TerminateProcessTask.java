/*
 * Runnable posted by UnlockService.stop that calls Cocos2dxHelper.terminateProcess on the service
 * handler's thread.
 */
package co.jaldera.unlock.ld624761.service;

import org.cocos2dx.lib.Cocos2dxHelper;

final class TerminateProcessTask implements Runnable {

	final UnlockService service;

	TerminateProcessTask(final UnlockService service) {
		this.service = service;
	}
	
	@Override
	public void run() {
		Cocos2dxHelper.terminateProcess();
	}
	
}
