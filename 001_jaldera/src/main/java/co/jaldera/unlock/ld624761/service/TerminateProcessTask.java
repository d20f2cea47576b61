package co.jaldera.unlock.ld624761.service;

import org.cocos2dx.lib.Cocos2dxHelper;

final class TerminateProcessTask implements Runnable {

	final UnlockService service;

	TerminateProcessTask(final UnlockService us) {
		this.service = us;
	}
	
	@Override
	public void run() {
		Cocos2dxHelper.terminateProcess();
	}
	
}
