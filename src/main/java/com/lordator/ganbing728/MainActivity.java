/*
 * Serves as the launcher activity. It turns on MobclickAgent error reporting, then starts
 * LoadingInfoActivity with the forward transition, and reports pause and resume to MobclickAgent.
 * It does not finish itself, so it stays in the back stack.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Bundle;

import com.lordator.ganbing728.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//错误统计接口;
		MobclickAgent.onError(getApplicationContext());
		
		//启动页画面
		startActivity(new Intent(this, LoadingInfoActivity.class));
		//业务处理--设置页面切换动画
		AppUtil.skipActivityForward(this);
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
