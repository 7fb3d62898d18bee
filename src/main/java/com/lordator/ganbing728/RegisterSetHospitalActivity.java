/*
 * Lets the user pick a hospital and department, or switch to typing a hospital code, during
 * registration. Picking a name opens HospitalSearch under request code 99. When the result carries
 * a hospital id, topDepartmentTask is started on a background thread, and the department row
 * builds a picker from topDepartments. The label's text, set by showjzyy or showyybh from the
 * chooser dialog, decides which checks submit runs. Submit then either starts the typed-code check
 * on a thread or resolves selectedDepartmentCode by name and opens RegisterSetDoctorActivity. Each
 * URL and the shared params list are assigned before their thread starts.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.ganbing728.model.ButtonAction;
import com.lordator.ganbing728.model.Department;
import com.lordator.ganbing728.model.DepartmentEntity;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RegisterSetHospitalActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView, hospitalLabel,hospitalNameView;
	
	private Button backButton;
	private Button refreshButton;
	private Button submitButton;
	private LinearLayout departmentLayout;
	
	private EditText hospitalCodeInput;
	private TextView departmentView;
	/**
	 * These two labels serve as both the chooser's titles and its map keys; the keys below repeat
	 * them as literals and must stay equal to these entries.
	 */
	private final String[] labels={"就诊医院", "医院编号"};
	private CustomDialog departmentPicker;
	/**
	 * Filled alongside items when the department row is clicked; a department with an empty name
	 * leaves a null slot here but adds nothing to items, so the indexes of the two can differ.
	 */
	private String[] departmentNames=null;
	private String hospitalName = null;
	
	/**
	 * Read as DepartmentEntity elements; onClick gives the same "no cooperating departments" toast
	 * for null and for empty, and opens the picker only when it has entries.
	 */
	List topDepartments;
	String topDepartmentUrl = null;
    private Runnable topDepartmentTask = new RegisterSetHospitalTopDepartmentTask(this);
    Handler handler = new RegisterSetHospitalHandler(this);
	
    List departments;
    String departmentUrl = null;
    private Runnable departmentTask =  new RegisterSetHospitalListTask(this);
    
    private List items;
    private Department department;
    
	String checkDepartmentUrl = null;
    String setDepartmentUrl = null;
    private Runnable checkDepartmentTask =  new RegisterSetHospitalCheckTask(this);
    private Runnable setUserDepartmentTask =  new RegisterSetHospitalInfoTask(this);
    
    /**
     * Shared by checkDepartment and setUserDepartment; each rebuilds it before starting its
     * thread, so a running task reads whichever list was assigned last.
     */
    List params;
    
	private void initViews() {
		// Runs once from onCreate after setContentView, so every findViewById here depends on the
		// register_set_hospital layout; the screen starts in hospital-name mode, with the code
		// input hidden and the name and department row shown.
		preferences = this.getSharedPreferences("login", Context.MODE_PRIVATE);
		editor = preferences.edit();
		
		titleView = (TextView) findViewById(R.id.title_font);
		titleView.setText(R.string.yiyuanshezhi);
		titleView.setVisibility(View.VISIBLE);

		backButton = (Button) findViewById(R.id.home_case_history_three_btn_back);
		Drawable back = getResources().getDrawable(R.drawable.back);
		back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
		backButton.setCompoundDrawables(back, null, null, null);
		backButton.setVisibility(View.VISIBLE);
		
		refreshButton = (Button) findViewById(R.id.home_case_history_three_btn_refresh);
		refreshButton.setVisibility(View.GONE);
		
		submitButton = (Button) findViewById(R.id.register_set_hospital_btn_submit);

		hospitalLabel = (TextView) findViewById(R.id.register_set_hospital_tv_yiyuan);
		hospitalLabel.setText(R.string.register_set_hospital_tv_yiyuan);
		
		hospitalCodeInput = (EditText) findViewById(R.id.register_set_hospital_et_yiyuanbianma);
		hospitalCodeInput.setVisibility(View.GONE);
		
		hospitalNameView = (TextView) findViewById(R.id.register_set_hospital_tv_yiyuanmingcheng);
		hospitalNameView.setVisibility(View.VISIBLE);
		
		departmentLayout = (LinearLayout) findViewById(R.id.register_set_hospital_ll_keshi);	
		departmentLayout.setVisibility(View.VISIBLE);
		
		departmentView = (TextView) findViewById(R.id.register_set_hospital_tv_keshi);
		
		List titles=Arrays.asList(labels);
		ButtonAction a1=new ButtonAction();
		// These strings match the names of showjzyy and showyybh below; keep them in step if
		// either method is renamed.
		a1.methodName="showjzyy";
		ButtonAction a2=new ButtonAction();
		a2.methodName="showyybh";
		HashMap map=new HashMap();
		map.put("就诊医院", a1);
		map.put("医院编号", a2);
		CustomDialog dialog=new CustomDialog(titles,this,"请选择",map,1,this);

		// The chooser is kept on the label's tag under id_dialog, and onClick passes the label
		// view to AppUtil.showDialogFromTag.
		hospitalLabel.setTag(R.id.id_dialog, dialog);
		
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		hospitalLabel.setOnClickListener(this);
		hospitalNameView.setOnClickListener(this);
		departmentLayout.setOnClickListener(this);
		
	}

	private void checkDepartment() {
        // Builds the URL and the form pairs (app key, token, device, and codeno from
        // selectedDepartmentCode) before starting checkDepartmentTask on a new thread; with no
        // network nothing is sent and no message is shown here.
        checkDepartmentUrl = serverUrl + "User/CheckDepartment/";
        if (HttpUtil.checkNetwork(this)) {
        	AppUtil.showDialogWithMessage(RegisterSetHospitalActivity.this,
        			R.string.submit_message,
					false);       	
			params = new ArrayList();  
		    params.add(new BasicNameValuePair(appNameParam, appKey));  
		    params.add(new BasicNameValuePair(tokenParam, apiToken)); 
		    params.add(new BasicNameValuePair(deviceParam, platformName)); 
		    params.add(new BasicNameValuePair("codeno", selectedDepartmentCode)); 
		    new Thread(checkDepartmentTask).start();
     	}
	}
	
	final void setUserDepartment() {
         // Same pattern as checkDepartment, adding the logged-in user id and an empty doctors
         // value to the pairs sent to SetUserDepartment.
         setDepartmentUrl = serverUrl + "User/SetUserDepartment/";
        if (HttpUtil.checkNetwork(this)) {
        	AppUtil.showDialogWithMessage(RegisterSetHospitalActivity.this,
        			R.string.submit_message,
					false);       	
			params = new ArrayList();  
		    params.add(new BasicNameValuePair(appNameParam, appKey));  
		    params.add(new BasicNameValuePair(tokenParam, apiToken)); 
		    params.add(new BasicNameValuePair(deviceParam, platformName)); 
		    params.add(new BasicNameValuePair("codeno", selectedDepartmentCode));
		    params.add(new BasicNameValuePair("userID", loginUserId));
		    params.add(new BasicNameValuePair("doctors", ""));
		    new Thread(setUserDepartmentTask).start();
     	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code, such as the user backing out of the search, leaves the name, id
		// and departments unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 99:
					// Request code 99 is the one onClick uses to open HospitalSearch.
					hospitalName = data.getStringExtra("name");
					hospitalNameView.setText(hospitalName);
					
					hospitalCooperation = data.getStringExtra("Cooperation");
					//取医院id
					hospitalId = data.getStringExtra("hospitalID");
					// hospitalName is updated even when no departments are requested. Without a
					// hospital id or a network connection, topDepartments keeps its earlier value.
					if (hospitalId != null && !"".equals(hospitalId) && HttpUtil.checkNetwork(this)) {
						
						//loading科室
						AppUtil.showDialogWithMessage(RegisterSetHospitalActivity.this,
								R.string.SearchKeShi,
								true);
						
						//get top department of selected hospital;
						topDepartmentUrl = serverUrl + "hospital/GetTopDepartment/"
								+ "?appname=" + appKey + "&device=" + platformName
								+ "&token=" + apiToken + "&hospitalID="
								+ hospitalId;
						// topDepartmentUrl is assigned before the thread starts; its query joins
						// appname, device, token and hospitalID onto the URL as plain text.
						new Thread(topDepartmentTask).start();
					}
					break;
				
				}
			
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		
		switch (v.getId()) {
		case R.id.register_set_hospital_tv_yiyuan:
			
			// v is the label, whose tag holds the chooser dialog stored by initViews.
			AppUtil.showDialogFromTag(v);
			
			break;
		case R.id.register_set_hospital_tv_yiyuanmingcheng:					
				
				intent = new Intent(this, HospitalSearch.class);

				Bundle bundle = new Bundle();
				bundle.putString("ActivityName", "RegisterSetHospitalActivity");

				intent.putExtras(bundle);
				// The chosen hospital comes back in onActivityResult under this request code.
				startActivityForResult(intent, 99);
				AppUtil.skipActivityForward(this);
				
			
			break;
		case R.id.register_set_hospital_ll_keshi:
			// The department row can only list departments from the last hospital result; with no
			// hospital chosen, this toast asks for one first.
			if (hospitalName == null || "".equals(hospitalName)) {
				AppUtil.showToastText(getApplicationContext(),
						"请填写就诊医院！");
			}
			if (topDepartments != null && topDepartments.size() == 0
					&& hospitalName != null && !"".equals(hospitalName)) {
				AppUtil.showToastText(getApplicationContext(),
						"该医院暂时没有合作的科室");
			} else if (topDepartments != null && topDepartments.size() > 0) {
				departmentNames = new String[topDepartments.size()];
				items = new ArrayList();
				for (int i = 0; i < topDepartments.size(); i++) {
					if (((DepartmentEntity) topDepartments.get(i)).getName()
							.toString() != null
							&& !"".equals(((DepartmentEntity) topDepartments
									.get(i)).getName().toString())) {
						departmentNames[i] = ((DepartmentEntity) topDepartments.get(i))
								.getName().toString();
						department = new Department();
						department
								.setName(((DepartmentEntity) topDepartments.get(i))
										.getName());
						// The code is filled from the name as well, so the picker only carries
						// names. Submit looks the real code up by name in topDepartments.
						department
								.setCode(((DepartmentEntity) topDepartments.get(i))
										.getName());
						items.add(department);
					}
				}
				// A new picker is built on every click, so it always reflects the current
				// topDepartments.
				departmentPicker = new CustomDialog(items, departmentView, this,
						"请选择科室", null, null, false, null);
				departmentPicker.show();
			} else if (topDepartments == null && hospitalName != null
					&& !"".equals(hospitalName)) {
				AppUtil.showToastText(getApplicationContext(),
						"该医院暂时没有合作的科室");
			}

			break;
            case R.id.register_set_hospital_btn_submit:
            	// In hospital-name mode showjzyy hides and clears this input, so code is empty and
            	// the name lookup below is used instead.
            	String code=hospitalCodeInput.getText().toString().trim();
				// A typed code takes priority and starts the server check at once. Otherwise the
				// code is found by matching the shown department name against topDepartments, and
				// the first match wins. If nothing matches, selectedDepartmentCode keeps whatever value
				// it had before.
				if (!"".equals(code) && code != null) {
					selectedDepartmentCode = code;
					checkDepartment();
				} else if (topDepartments != null
						&& !"".equals(departmentView.getText().toString())) {
					for (int i = 0; i < topDepartments.size(); i++) {
						if (((DepartmentEntity) topDepartments.get(i)).getName().equals(
								departmentView.getText().toString())) {
							selectedDepartmentCode = ((DepartmentEntity) topDepartments
									.get(i)).getCode();
							break;
						}
					}
				}
				// The mode is read from the label's exact text, including the full-width colon set
				// in showjzyy and showyybh; in code mode only a blank code toasts, since a
				// non-empty code already started checkDepartment above.
				if (hospitalLabel.getText().toString().equals("医院编号：")
						&& code.equals("")) {
					AppUtil.showToastText(getApplicationContext(), "请填写医院编号！");
				} else if (hospitalLabel.getText().toString().equals("就诊医院：")
						&& hospitalNameView.getText().toString().equals("")) {
					AppUtil.showToastText(getApplicationContext(), "请填写就诊医院！");
				} else if (hospitalLabel.getText().toString().equals("就诊医院：")
						&& !hospitalNameView.getText().toString().equals("")
						&& "".equals(departmentView.getText().toString())) {
					AppUtil.showToastText(getApplicationContext(), "请选择科室！");
				} else if (selectedDepartmentCode != null && !"".equals(selectedDepartmentCode)
						&& hospitalCodeInput.getVisibility() == View.GONE) {
					intent = new Intent(RegisterSetHospitalActivity.this,
							RegisterSetDoctorActivity.class);
					startActivity(intent);
					AppUtil.skipActivityForward(this);
				}
			break;
		case R.id.home_case_history_three_btn_back:
			// Closes this screen without returning a result.
			this.finish();
			AppUtil.skipActivityBack(this);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before bindListeners, which sets listeners on the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_set_hospital);
		initViews();
		bindListeners();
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

	
	// 就诊医院点击事件，隐藏层输入框
	public void showjzyy() {
		// Switches to hospital-name mode: the department row is shown and focused, and the code
		// input is hidden and cleared so an old code can't win at submit.
		hospitalLabel.setText("就诊医院：");
		departmentLayout.setVisibility(View.VISIBLE); // set the hidden
														// layout to visible
		departmentLayout.setFocusableInTouchMode(true);
		departmentLayout.requestFocus();
		hospitalCodeInput.setVisibility(View.GONE);
		hospitalCodeInput.setText(null);
		hospitalNameView.setVisibility(View.VISIBLE);
	}

	// 医院编号点击事件，隐藏层输入框
	public void showyybh() {
		
			// Switches to code mode: only the code input stays visible, and submit's label check
			// then requires a typed code.
			hospitalLabel.setText("医院编号：");
			hospitalNameView.setVisibility(View.GONE);
			hospitalCodeInput.setVisibility(View.VISIBLE);
			departmentLayout.setVisibility(View.GONE);
	}
}
