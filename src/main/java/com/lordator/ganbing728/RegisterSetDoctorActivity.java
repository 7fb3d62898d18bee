/*
 * A registration step where the user names a treating doctor and the choice is sent to the server.
 * Submit requires non-empty doctor text and posts it with the selected department code, the user
 * id and the hospital id. The skip button posts the same request with a null doctors value. Both
 * rebuild the shared params list and departmentUrl, then run setDepartmentTask on a new thread.
 * login builds its own params and loginUrl and runs loginTask. setupAdapter binds doctorList to
 * the list view, which starts hidden along with the none row.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.adapter.DoctorSelectAdapter;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click listener. List item clicks go to a separate listener that is given this
 * activity.
 */
public class RegisterSetDoctorActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView titleView;
	private Button backButton;
	private Button skipButton;
	private EditText doctorEditText;
	private Button submitButton;
	private ListView doctorListView;
	private RelativeLayout noneLayout;
	private DoctorSelectAdapter doctorAdapter;
	
	CheckBox noneCheckBox;
	/**
	 * Never assigned in this class. setupAdapter hands whatever it holds to the adapter.
	 */
	List doctorList;
	List params;
	String doctorListUrl = null;
	
	/**
	 * Holds the trimmed doctor name from the last submit click and starts empty.
	 */
	private String doctorText = "";
	
	String departmentUrl = null;
	String loginUrl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_doctor);
		registerDoctorReceiver();
		initViews();
		setListeners();
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(doctorDataReceiver);
		super.onDestroy();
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
	
	/**
	 * Each call creates a fresh adapter and replaces any earlier one. Later refreshAdapter calls
	 * therefore notify the newest adapter.
	 */
	final void setupAdapter(){
		doctorAdapter = new DoctorSelectAdapter(this, doctorList);
		doctorListView.setAdapter(doctorAdapter);
	}
	
	/**
	 * Listens for register_set_doctor_data once registerDoctorReceiver has run in onCreate, and is
	 * unregistered in onDestroy.
	 */
	BroadcastReceiver doctorDataReceiver = new DoctorDataReceiver(this);
	
	private void registerDoctorReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("register_set_doctor_data");
		registerReceiver(doctorDataReceiver, filter);
	}
	
	private Handler messageHandler = new DoctorMessageHandler(this);
	
	private void initViews(){
		
		preferences = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = preferences.edit();
		titleView = (TextView)this.findViewById(R.id.title_font);
		titleView.setText(R.string.shezhiyisheng);
		titleView.setVisibility(View.VISIBLE);
		
		backButton = (Button)this.findViewById(R.id.home_case_history_three_btn_back);
		Drawable back_Drawable_img = this.getResources().getDrawable(R.drawable.back);
		back_Drawable_img.setBounds(0, 0,back_Drawable_img.getMinimumWidth(), back_Drawable_img.getMinimumHeight());
		backButton.setCompoundDrawables(back_Drawable_img, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		
		skipButton = (Button)this.findViewById(R.id.home_case_history_three_btn_refresh);
		// Clearing the compound drawables leaves the shared title-bar button as text only, showing
		// the skip label.
		skipButton.setCompoundDrawables(null, null, null, null);
		skipButton.setText(R.string.tiaoguo);
		skipButton.setVisibility(View.VISIBLE);
		doctorEditText = (EditText)this.findViewById(R.id.register_set_doctor_et_doctor);
		submitButton = (Button)this.findViewById(R.id.register_set_doctor_btn_submit);
		doctorListView = (ListView)this.findViewById(R.id.register_set_doctor_lv);
		// The list and the none row both start hidden.
		doctorListView.setVisibility(View.GONE);
		noneLayout = (RelativeLayout)this.findViewById(R.id.register_set_doctor_rl_none);
		noneLayout.setVisibility(View.GONE);
		noneCheckBox = (CheckBox) noneLayout.findViewById(R.id.register_set_doctor_cb);
	}
	
	private void setListeners(){
		backButton.setOnClickListener(this);
		skipButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		noneLayout.setOnClickListener(this);
		doctorListView.setOnItemClickListener(new RegisterSetDoctorItemClickListener(this));
	}
	
	private void refreshAdapter(){
		// Needs setupAdapter to have run first. The only caller in this class checks doctorAdapter
		// for null before calling.
		doctorAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Sends loginUserName and loginPassword with loginType 0. Without network it returns silently,
	 * with no dialog and no thread.
	 */
	final void login(){
		if(HttpUtil.checkNetwork(this)){
			AppUtil.showDialogWithMessage(this, R.string.login_message, false);
			params = new ArrayList();
    	 	params.add(new BasicNameValuePair(appNameParam,appKey));
    	 	params.add(new BasicNameValuePair(tokenParam,apiToken));
    	 	params.add(new BasicNameValuePair(deviceParam,platformName));
    	 	params.add(new BasicNameValuePair("loginname",loginUserName));
    	 	params.add(new BasicNameValuePair("password",loginPassword));
    	 	params.add(new BasicNameValuePair("loginType","0"));
			loginUrl = serverUrl + "User/Login/";
			new Thread(loginTask).start();
		}
	}
	
	private Runnable setDepartmentTask = new RegisterSetDoctorSubmitTask(this);
	private Runnable loginTask = new RegisterSetDoctorLoginTask(this);

	private Runnable loadDoctorsTask = new DoctorListTask(this);
	@Override
	public void onClick(View v) {
		// Any exception raised inside a branch is caught and only logged, so a failing click does
		// not crash the activity.
		try{
			switch(v.getId()){
			case R.id.home_case_history_three_btn_back:
				this.finish();
				AppUtil.skipActivityBack(this);
				break;
			case R.id.register_set_doctor_btn_submit:
				// Trimming makes a name of only spaces count as empty, so it hits the toast below.
				doctorText = doctorEditText.getText().toString().trim();
				if(doctorText == null||"".equals(doctorText)){
					AppUtil.showToastText(getApplicationContext(),"请填写主治医生姓名！");
					return;
				}
				// The URL is set even when the network check then fails and nothing is sent.
				departmentUrl = serverUrl + "User/SetUserDepartment/";
				if(HttpUtil.checkNetwork(this)){
					AppUtil.showDialogWithMessage(this, R.string.submit_message, false);
					params = new ArrayList();
		    	 	params.add(new BasicNameValuePair(appNameParam,appKey));
		    	 	params.add(new BasicNameValuePair(tokenParam,apiToken));
		    	 	params.add(new BasicNameValuePair(deviceParam,platformName));
		    	 	params.add(new BasicNameValuePair("codeno",selectedDepartmentCode));
		    	 	params.add(new BasicNameValuePair("userID",loginUserId));
		    	 	params.add(new BasicNameValuePair("doctors",doctorText));
		    	 	params.add(new BasicNameValuePair("hospitalID",hospitalId));
					new Thread(setDepartmentTask).start();
				}
				break;
			case R.id.register_set_doctor_rl_none:
				// The checkbox state is flipped manually along with its background, since the
				// click lands on the surrounding row.
				if(noneCheckBox.isChecked()){
					noneCheckBox.setChecked(false);
					noneCheckBox.setBackgroundResource(R.drawable.select_yao_gougou_un_bg);
				}
				else{
					noneCheckBox.setChecked(true);
					noneCheckBox.setBackgroundResource(R.drawable.select_yao_gougou_bg);
					// Resets checked states for positions 0 to getChildCount() - 1, which are the
					// rows currently attached to the list view. For example, 5 attached rows reset
					// entries 0 to 4.
					int listCount = doctorListView.getChildCount();
					for(int i = 0;i<listCount;i++)
						DoctorSelectAdapter.getCheckedStates().put(i, false);
					// Redraws only once an adapter exists.
					if(doctorAdapter!=null)
						refreshAdapter();
				}
				break;
			case R.id.home_case_history_three_btn_refresh:
				departmentUrl = serverUrl + "User/SetUserDepartment/";
				if(HttpUtil.checkNetwork(this)){
					AppUtil.showDialogWithMessage(this, R.string.submit_message, false);
					params = new ArrayList();
		    	 	params.add(new BasicNameValuePair(appNameParam,appKey));
		    	 	params.add(new BasicNameValuePair(tokenParam,apiToken));
		    	 	params.add(new BasicNameValuePair(deviceParam,platformName));
		    	 	params.add(new BasicNameValuePair("codeno",selectedDepartmentCode));
		    	 	params.add(new BasicNameValuePair("userID",loginUserId));
		    	 	// The same request as submit, except the doctors value is null.
		    	 	params.add(new BasicNameValuePair("doctors",null));
		    	 	params.add(new BasicNameValuePair("hospitalID",hospitalId));
					new Thread(setDepartmentTask).start();
				}
				break;
			default:
				break;
			}
		}catch(Exception e){
			// The failure is only written to the debug log with the exception text. No message is
			// shown to the user.
			Log.d("error","RegisterSetDoctorActivity---onclick"+e.toString());
		}
	}

}
