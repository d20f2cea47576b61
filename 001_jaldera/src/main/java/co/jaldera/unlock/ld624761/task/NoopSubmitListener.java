/*
 * Ignores both outcomes; it backs SubmitListener.NOOP.
 */
package co.jaldera.unlock.ld624761.task;

final class NoopSubmitListener implements SubmitListener {

	@Override
	public final void completedSubmit() {
	}

	@Override
	public final void failSubmit() {
	}

}
