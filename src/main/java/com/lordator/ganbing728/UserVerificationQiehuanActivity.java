/*
 * Lists the projects saved at login so the user can switch to one. A click listener handles the
 * choice. The list is filled once a broadcast arrives after HttpUtil.readObjectFile reads
 * "projectsEntitiesList", so the receiver is registered before that call and unregistered in
 * onDestroy.
 */
package com.lordator.ganbing728;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.lordator.ganbing728.adapter.TabAdapter;
import com.lordator.ganbing728.util.HttpUtil;

/**
 * 切换项目: 列出登录时保存的项目, 点击后选为当前项目
 */
public class UserVerificationQiehuanActivity extends BaseActivity {
	TabAdapter adapter;
	ListView listView;
	/**
	 * Stays empty unless the launching intent carries "intent11".
	 */
	String fromIntent = "";
	private QiehuanBroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_verification_qiehuan);
		// The private "login" preferences and an editor are kept on the activity for the click
		// handling to use.
		preferences = getSharedPreferences("login", MODE_PRIVATE);
		editor = preferences.edit();
		if (getIntent().getStringExtra("intent11") != null) {
			fromIntent = getIntent().getStringExtra("intent11");
		}
		listView = (ListView) findViewById(R.id.user_verification_qiehuan_lv);
		listView.setOnItemClickListener(new QiehuanItemClick(this));
		receiver = new QiehuanBroadcastReceiver(this);
		// The receiver must be registered before the file read starts, or its broadcast could be
		// missed.
		registerReceiver(receiver, new IntentFilter("UserVerificationQiehuanActivity_lv_setAdapter"));
		HttpUtil.readObjectFile("projectsEntitiesList", this);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
