/*
 * Shows the guide layout; its start button opens the login screen and finishes the guide, so back
 * does not return to it.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

/**
 * 首次使用的引导页, 看完后进入登录
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		findViewById(R.id.guide_btn_start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoginActivity.class));
		finish();
		AppUtil.skipActivityForward(this);
	}
}
