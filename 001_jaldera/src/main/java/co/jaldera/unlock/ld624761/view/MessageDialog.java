/*
 * A title-less dialog built from dialog_basic. Its setters fill the title, message and both button
 * labels, and its two buttons forward to a ConfirmDialogListener.
 */
package co.jaldera.unlock.ld624761.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import co.jaldera.unlock.app.listener.ConfirmDialogListener;
import co.jaldera.unlock.ld624761.R;

/**
 * A dialog with a title, a message and confirm / cancel buttons that report to its listener.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {
	private final TextView titleTxt, messageTxt;
	private final Button confirmBtn, cancelBtn;
	/**
	 * Starts as EMPTY, so onClick needs no null check before a listener is set.
	 */
	private ConfirmDialogListener listener = ConfirmDialogListener.EMPTY;

	public MessageDialog(Context context) {
		super(context);
		// Must come before setContentView, because Android rejects a window feature requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_basic);
		titleTxt = (TextView) findViewById(R.id.dialog_title_txt);
		messageTxt = (TextView) findViewById(R.id.content_txt);
		confirmBtn = (Button) findViewById(R.id.btn_confirm);
		cancelBtn = (Button) findViewById(R.id.btn_cancel);
		confirmBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
	}

	public void setConfirmDialogListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	public void setTitleText(CharSequence title) {
		titleTxt.setText(title);
	}

	public void setMessage(CharSequence message) {
		messageTxt.setText(message);
	}

	public void setConfirmText(CharSequence text) {
		confirmBtn.setText(text);
	}

	public void setCancelText(CharSequence text) {
		cancelBtn.setText(text);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the confirm button counts as cancel, and only these two buttons are
		// registered. Neither path dismisses the dialog here.
		if (v == confirmBtn) {
			listener.onConfirmBtnPressed();
		} else {
			listener.onCancelBtnPressed();
		}
	}
}
