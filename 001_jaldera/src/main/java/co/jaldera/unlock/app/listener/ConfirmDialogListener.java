/*
 * Callback contract for a confirm dialog's two buttons, with a shared no-op EMPTY instance.
 */
package co.jaldera.unlock.app.listener;

public interface ConfirmDialogListener {

	ConfirmDialogListener EMPTY = new EmptyConfirmDialogListener();
	
	/**
	 * 确认按钮单击事件
	 */
    void onConfirmBtnPressed();
	/**
	 * 取消按钮单击事件
	 */
    void onCancelBtnPressed();
    
}
