/*
 * Shows a bundled HTML page in a WebView under a title bar. The back button sends a broadcast, and
 * the refresh button, which is hidden at start, reloads the page. onCreate runs initViews,
 * bindListeners and setupWebView in that order, since the later two use views the first one looks
 * up. Pressing the back key twice within two seconds opens LoadingInfoActivity. Pause and resume
 * are reported to the Umeng analytics agent.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.ganbing728.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 医院风采页面
 */
public class HospitalStyleActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 主页地址
	 */
	private static String homeUrl = "file:///android_asset/index.html";
	
	/**
	 * Time of the last back press that showed the exit hint; its starting value of zero makes the
	 * first press always show the hint.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * 返回按钮
	 */
	private Button backButton;
	
	/**
	 * 刷新按钮
	 */
	private Button refreshButton;
	
	/**
	 * 标题文字
	 */
	private TextView titleText;
	
	/**
	 * web显示控件
	 */
	private WebView webView;
	
	private void initViews(){
		titleText = (TextView)findViewById(R.id.title_font);
		titleText.setText(R.string.yiyuanfengcai);
		titleText.setVisibility(View.VISIBLE);
		backButton = (Button)findViewById(R.id.home_case_history_three_btn_back);
		Drawable drawable= this.getResources().getDrawable(R.drawable.shezhi);
		// setCompoundDrawables draws nothing without bounds, so each icon is sized to its minimum
		// width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		refreshButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
		Drawable drawable1= this.getResources().getDrawable(R.drawable.shuaxin);
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		refreshButton.setCompoundDrawables(drawable1, null, null, null);
		refreshButton.setVisibility(View.INVISIBLE);
		webView = (WebView)findViewById(R.id.webview);
		
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		webView.setOnTouchListener(new EmptyTouchListener(this));
	}
	
	private void setupWebView(){
		
		// GBK is used for pages that declare no charset of their own.
		webView.getSettings().setDefaultTextEncodingName("gbk");
		webView.setSaveEnabled(true);

		webView.loadUrl(homeUrl);

		webView.setBackgroundColor(Color.TRANSPARENT);	//设置webview背景透明

	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.home_case_history_three_btn_back:	//返回
			// The back button does not finish this activity; it broadcasts this action for a
			// receiver elsewhere to handle.
			sendBroadcast(new Intent("home_case_history_verification_ganbing728"));
			break;
		case R.id.home_case_history_three_btn_refresh:	//刷新
			webView.reload();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_hospital_style);
		
		initViews();
		bindListeners();
		setupWebView();
	}
    
	/**
	 * 按返回键退出应用程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
	        
	        // Example: a press at time t followed by another at t+1500 ms gives a gap of 1500,
	        // which is not over 2000, so the else branch opens LoadingInfoActivity. A gap over
	        // 2000 only refreshes the timestamp and shows the hint again.
	        if(System.currentTimeMillis()-lastBackPressTime>2000){
	        	lastBackPressTime = System.currentTimeMillis();
   	        	Toast.makeText(
	              	getApplicationContext(), 
	              	"再按一次退出程序", 
	              	Toast.LENGTH_SHORT).show();
	        }else{
		        Intent intent = new Intent(getApplicationContext(),
		                LoadingInfoActivity.class); 
		        Bundle bundle=new Bundle();
		        // Passes "1" under the key "boolean" to LoadingInfoActivity.
		        bundle.putString("boolean", "1");
		        intent.putExtras(bundle);
		        startActivity(intent);
		        AppUtil.skipActivityForward(this);
	        }
	        
	        // The back key is always consumed, so the default back behaviour never runs on this
	        // screen.
	        processed = true;
		}else{
		    processed = super.onKeyDown(keyCode, event);
		}
	
	    return processed;
	       
	}	

	@Override
	protected void onPause() {
		super.onPause();
		
		/**
		 * 友盟统计
		 */
		MobclickAgent.onPause(this.getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		/**
		 * 友盟统计
		 */
		MobclickAgent.onResume(this.getApplicationContext());
	}
	
}
