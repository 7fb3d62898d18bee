/*
 * Shows the home_info_shuoming layout with one button. Tapping it stores "shuoming" = "1" in the
 * "login" preferences, then opens HomeActivity or returns, depending on the "intent11" extra. The
 * back key always goes to LoadingInfoActivity.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lordator.ganbing728.util.AppUtil;

public class HomeInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout shuomingLayout;
	private Button  infoButton;
	private String fromActivity = "";
	private void initViews() {
		Bundle b=null;
		// When the intent has no extras, b is null and getString throws; the catch then leaves
		// fromActivity empty, which selects the broadcast-and-return branch.
		try {
			b= this.getIntent().getExtras();
			fromActivity = b.getString("intent11");
		} catch (Exception e) {
			b=null;
			fromActivity="";
		}
		
		shuomingLayout = (LinearLayout) this.findViewById(R.id.home_info_shuoming);
		shuomingLayout.setVisibility(View.VISIBLE);
		
		infoButton = (Button) findViewById(R.id.home_info_btn);
		// preferences and editor are fields from BaseActivity, set here before the button can be
		// tapped.
		preferences = getSharedPreferences("login", MODE_PRIVATE); // 获得preferences
		editor = preferences.edit();
	}

	private void setListeners() {
		infoButton.setOnClickListener(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_info);
		initViews();
		setListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key leads to LoadingInfoActivity with "boolean" = "1", whatever the origin.
			Intent intent2 = new Intent(getApplicationContext(),
					LoadingInfoActivity.class);
			Bundle bundle1 = new Bundle();
			bundle1.putString("boolean", "1");
			intent2.putExtras(bundle1);
			startActivity(intent2);
			AppUtil.skipActivityForward(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_info_btn:
			editor.putString("shuoming", "1");
			// commit writes before navigation, so the next screen already sees "shuoming" = "1".
			editor.commit();
			// Arriving from LoginActivity opens HomeActivity. Any other origin broadcasts
			// "home_case_history", sets refreshOnResume and goes back.
			if("LoginActivity".equals(fromActivity)){
            Intent intent = new Intent(this, HomeActivity.class);
            startActivity(intent);
            finish();
            AppUtil.skipActivityForward(this);
			}else{
				this.sendBroadcast(new Intent("home_case_history"));
				refreshOnResume = true;
				finish();
				AppUtil.skipActivityBack(this);
			}
			break;

		}

	}

}
