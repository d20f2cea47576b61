/*
 * Collects feedback text and an optional contact, then submits them with a FeedbackTask that has
 * this activity registered as its SubmitListener. A click validates the input and starts the task.
 * completedSubmit and failSubmit report back through toast, and only success clears the form and
 * records an analytics event.
 */
package co.jaldera.unlock.ld624761.controller.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.ld624761.task.FeedbackTask;
import co.jaldera.unlock.ld624761.task.SubmitListener;
import co.jaldera.unlock.ld624761.common.ActNav;
import co.jaldera.unlock.ld624761.controller.ActLockBase;

import com.umeng.analytics.MobclickAgent;

public class ActFeedback extends ActLockBase implements OnClickListener , SubmitListener {

	public static void show(Context context){
		Intent intent = new Intent();
		intent.setClass(context, ActFeedback.class);
		context.startActivity(intent);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.act_feedback;
	}
	
	@Override
	protected ActNav getActNav() {
		return ActNav.Default;
	}
	
	@Override
	protected void onViewCreated(Bundle savedInstanceState) {
		super.onViewCreated(savedInstanceState);
		findViewById(R.id.submit_btn).setOnClickListener(this);
		contentEdit = (EditText)findViewById(R.id.content_edit);
		contactEdit = (EditText)findViewById(R.id.contact_edit);
	}

	EditText contentEdit;
	EditText contactEdit;
	
	/**
	 * Both fields are trimmed first, so content made only of whitespace is rejected like empty
	 * content. The contact may be left empty.
	 */
	@Override
	public void onClick(View v) {
		String content = contentEdit.getText().toString().trim();
		String contact = contactEdit.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			toast("请输入内容再提交",0);
			return;
		}
		if(v.getId() == R.id.submit_btn){
			new FeedbackTask(content,contact).setListener(this).execute();
		}
	}
	
	/**
	 * The toast and any field clearing run inside a Runnable handed to post. Status 1 also empties
	 * both fields; any other value leaves them as typed.
	 */
	private final void toast(final String msg,final int status){
		post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ActFeedback.this, msg, Toast.LENGTH_SHORT).show();
				if(status == 1){
					contentEdit.setText("");
					contactEdit.setText("");
				}
			}
		});
	}

	public void startSubmit() {
	}

	@Override
	public void completedSubmit() {
		// Status 1 is what clears the form after the message.
		toast("提交成功!",1);
		MobclickAgent.onEvent(this, "event_submit_feedback");
	}

	@Override
	public void failSubmit() {
		toast("提交失败,请稍后再试!",0);
	}

	@Override
	protected void release() {
		System.gc();
	}
}
