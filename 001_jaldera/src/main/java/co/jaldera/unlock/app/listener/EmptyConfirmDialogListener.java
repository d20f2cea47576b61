/*
 * No-op ConfirmDialogListener behind ConfirmDialogListener.EMPTY; both button presses are ignored.
 */
package co.jaldera.unlock.app.listener;

final class EmptyConfirmDialogListener implements ConfirmDialogListener {

	@Override
	public final void onConfirmBtnPressed() {}

	@Override
	public final void onCancelBtnPressed() {}
	
}
