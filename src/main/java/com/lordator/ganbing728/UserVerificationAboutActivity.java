/*
 * Shows an about screen whose text is the app name, then " V", then a version name. The version
 * comes from the "login" shared preferences, or from appVersionName when that key is missing. For
 * example, a stored versionName of "2.1" gives "<app name> V2.1". Only the back button acts: it
 * finishes the screen and calls AppUtil.skipActivityBack.
 */
package com.lordator.ganbing728;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

public class UserVerificationAboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private Button backButton,refreshButton;
	private TextView versionView;

	private void initViews() {
		// versionName is read from the "login" preferences, with appVersionName as the fallback
		// when it is absent.
		this.preferences = getSharedPreferences("login", MODE_PRIVATE);
		this.editor = this.preferences.edit();
		this.titleView = ((TextView) findViewById(R.id.title_font));
		this.titleView.setText(R.string.guanyu);
		this.titleView.setVisibility(View.VISIBLE);
		this.backButton = ((Button) findViewById(R.id.home_case_history_three_btn_back));
		// 左边按钮美化
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		this.backButton.setVisibility(View.VISIBLE);
		this.refreshButton = ((Button) findViewById(R.id.home_case_history_three_btn_refresh));
		// The refresh button is hidden but still gets this listener; its id falls to the default
		// case in onClick and does nothing.
		this.refreshButton.setVisibility(View.GONE);
		this.versionView = ((TextView) findViewById(R.id.user_verification_about_tv));
		// Building the text reads only the preferences; the editor created above writes nothing
		// here.
		StringBuilder versionText = new StringBuilder(
				String.valueOf(getResources().getString(R.string.app_name)));
		versionText.append(" V");
		versionText.append(this.preferences.getString("versionName",
				appVersionName));
		this.versionView.setText(versionText.toString());
	}

	private void bindListeners() {
		this.backButton.setOnClickListener(this);
		this.refreshButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id, and only the back button's id has a case that acts.
		switch (v.getId()) {
		case R.id.home_case_history_three_btn_back:
			finish();
			AppUtil.skipActivityBack(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_verification_about);
		this.initViews();
		this.bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}
}
