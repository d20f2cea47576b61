/*
 * Default UnlockController: start launches UnlockService with a plain Intent, while reset, stop
 * and onEvent do nothing.
 */
package co.jaldera.unlock.app.storage;

import android.content.Context;
import android.content.Intent;

import co.jaldera.unlock.ld624761.service.UnlockService;

/**
 * 缺省service控制器
 *
 */
final class ServiceUnlockController implements UnlockController {

	@Override
	public final void start(Context context) {
		context.startService(new Intent(context, UnlockService.class));
	}

	@Override
	public final void reset() {}

	@Override
	public final void stop() {}

	@Override
	public final void onEvent(int code) {}

}
