/*
 * Shows the last screen of account setup: initViews reads the optional intent1 extra to choose
 * between two tip texts, and the submit button opens HomeActivity. The on-screen back button is
 * hidden and gets no listener, so the hardware back key is the only way back. onKeyDown handles
 * that key by opening LoadingInfoActivity with a "boolean" extra of "1" rather than closing this
 * screen.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RegisterSetOkActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private TextView tipView;
	private Button backButton;
	private Button refreshButton;
	
	private Button submitButton;
	List params;
	private String intent1;
	String loginUrl = null;

    private Runnable loginTask = new RegisterSetOkRunnable(this);

	private void initViews() {
		
		// With no extras, bundle is null and the resulting exception leaves intent1 empty, so the
		// second tip is shown.
		try {
			Bundle bundle = getIntent().getExtras();
			intent1 = bundle.getString("intent1");
		} catch (Exception e) {
			intent1 = "";
		}
		preferences = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = preferences.edit();

		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.zhanghaoshezhi);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable back = getResources().getDrawable(R.drawable.back);
		back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
		backButton.setCompoundDrawables(back, null, null, null);
		backButton.setVisibility(View.GONE);
		
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);
		
		submitButton = (Button) findViewById(R.id.register_set_ok_btn_submit);
		
		tipView=(TextView)findViewById(R.id.register_set_ok_tv);
		// The constant comes first, so a null intent1 gives false rather than an exception.
		if("RegisterActivity".equals(intent1)){
		tipView.setText(R.string.register_set_ok_true1);
		}else{
			tipView.setText(R.string.register_set_ok_false);
		}
	}

	private void bindListeners() {
		// Only the submit button gets this listener; going back is left to onKeyDown.
		submitButton.setOnClickListener(this);
	}

	

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.register_set_ok_btn_submit:
				intent = new Intent(RegisterSetOkActivity.this,
						HomeActivity.class);
				// This screen is not finished here, so it stays in the back stack under
				// HomeActivity.
				startActivity(intent);
				AppUtil.skipActivityForward(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_ok);
		initViews();
		bindListeners();
	}

    /**
     * 拦截返回键，跳转到LoadingInfoActivity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish doesn't run; every other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent intent = new Intent(getApplicationContext(),
                    LoadingInfoActivity.class); 
            
            Bundle bundle = new Bundle(); 
            bundle.putString("boolean", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            AppUtil.skipActivityForward(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// The MobclickAgent pause and resume calls are paired so the analytics session covers only
		// the time this screen is in the foreground.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

}
