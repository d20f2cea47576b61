/*
 * Shows a one-screen prompt that callers open with show(context, step). onCreate inflates the
 * layout, and init hides the title bar and the extra view and styles the prompt and button. It
 * then picks the message set by whether MiuiDetector.isMiui() is true and by the step read back
 * from the intent. The button only finishes the activity.
 */
package co.jaldera.unlock.ld624761.controller.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import co.jaldera.unlock.ld624761.R;
import co.jaldera.unlock.app.storage.MiuiDetector;

public class ActDialog extends Activity implements OnClickListener{
	
	private static final String STEP = "step" ;

	public static void show(Context context , int step){
		Intent intent = new Intent(context, ActDialog.class);
		intent.putExtra(STEP,step);
		context.startActivity(intent);
	}
	
	/**
	 * Returns 1 when the intent has no extras. If extras exist but lack the step key,
	 * Bundle.getInt yields 0, which matches no branch below, so the layout's own prompt text
	 * stays.
	 */
	private final int getStep(){
		int step = 1;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			step = bundle.getInt(STEP);
		}
		return step;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_dialog);
		init();
	}
	
	private Button iKnow;
	private TextView prompt;
	
	private final void init(){
		View titleBar = findViewById(R.id.title_bar);
		titleBar.setVisibility(View.GONE);
		
		prompt = (TextView)findViewById(R.id.pormpt);
		prompt.setTextColor(Color.WHITE);
		iKnow = (Button)findViewById(R.id.i_know);
		iKnow.setOnClickListener(this);
		iKnow.setText(R.string.i_known_it);
		
		View layout = findViewById(R.id.background_layout);
		layout.setBackgroundResource(R.drawable.dialog_background);
		
		iKnow.setBackgroundResource(R.drawable.exit);
		
		View other = findViewById(R.id.other_view);
		other.setVisibility(View.GONE);
		
		if(MiuiDetector.isMiui()){
			setMiuiPormpt();
		}else{
			setOtherPormpt();
		}
	}
	
	private void setMiuiPormpt() {
		int step = getStep();
		if(step == 1){
			setTextView(R.string.dialog_message_1);
		}else if(step == 2){
			// 关闭自带锁屏
			setTextView(R.string.dialog_message_2);
		}else if(step == 3){
			// 打开安全中心的[锁屏]权限
			setTextView(R.string.dialog_message_3);
		}
	}
	
	/**
	 * When isMiui() is false only step 1 has a message, so ActInitialSettings.closeSysLocker
	 * passing 1 ends up here.
	 */
	private void setOtherPormpt() {
		int step = getStep();
		if(step == 1){
			// 关闭自带锁屏
			setTextView(R.string.dialog_message_4);
		}
	}
	
	/**
	 * An id of 0 hides the prompt instead of setting text.
	 */
	private final void setTextView(int id){
		if(id == 0 ){
			prompt.setVisibility(View.GONE);
		}else{
			prompt.setText(id);
		}
	}

	@Override
	public void onClick(View view) {
		if(view == iKnow){
			finish();
		}
	}
	
}
