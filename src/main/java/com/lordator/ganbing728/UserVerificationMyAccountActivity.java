/*
 * Edits the signed-in user's profile. initViews fills the form from the "login" shared preferences
 * and sets the sex toggles, and bindListeners attaches click listeners and per-row touch
 * listeners; onCreate also queues message 123 on handler. Every click first copies all edit texts
 * into the String fields. The save button then checks the required fields and shows a confirmation
 * CustomDialog that is given this activity and the name setUserInfoOk. setUserInfoOk and
 * loadUserInfo each build requestParams and start a thread for a Runnable holding this activity,
 * and a hospital picked in HospitalSearch fills its field through onActivityResult.
 */
package com.lordator.ganbing728;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.CustomDialog;
import com.lordator.ganbing728.util.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 身份认证中的我的帐户
 */
public class UserVerificationMyAccountActivity extends BaseActivity implements View.OnClickListener
{

    private RelativeLayout nameRow;
    
    private TextView titleView;
    private Button backButton;
    
    private Button saveButton;

    /** 姓名 */
	EditText nameEdit;
    /** 身份证 */
	EditText idCardEdit;
	private EditText birthdayEdit;
	/** 医疗机构名称 */
	private EditText hospitalEdit;
	/** 主治医生 */
    EditText doctorEdit;
    /** 手机 */
    EditText phoneEdit;
    /** 紧急联系人姓名 */
    EditText contactEdit;
    /** 紧急联系人电话 */
    EditText contactPhoneEdit;
    /** 地址 */
    EditText addressEdit;
    /** 邮编 */
    EditText zipEdit;
    
    private LinearLayout idCardRow;
    private LinearLayout birthdayRow;
    private LinearLayout hospitalRow;
    private LinearLayout doctorRow;
    private LinearLayout phoneRow;
    private LinearLayout contactRow;
    private LinearLayout contactPhoneRow;
    private LinearLayout addressRow;
    private LinearLayout zipRow;

    private Button maleButton;
    private Button femaleButton;
    /**
     * These mirror the highlighted state of the two sex buttons; after any click at most one is
     * true, and both stay false when no matching sex is cached.
     */
    private Boolean isMale = false;
    private Boolean isFemale = false;
    
    String saveUrl;
    String loadUrl;
    /**
     * Shared by setUserInfoOk and loadUserInfo; each call replaces it with a new list.
     */
    List requestParams;
    
    /**
     * These hold the trimmed text captured at the start of onClick, and setUserInfoOk sends them,
     * so a save sends whatever the form held at the latest click.
     */
    String name;
    String idCard;
    String birthday;
    String hospital;
    String doctor;
    String phone;
    String contact;
    String contactPhone;
    String address;
    String zip;
    /**
     * An empty string means no sex is chosen, which fails validation; it becomes 男 or 女 from the
     * cached value or the toggle buttons.
     */
    String sex = "";
    
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.user_verification_my_account);
        
        // handler is set by a field initializer, so it exists here. The message is queued rather
        // than handled inline, so its handling runs after onCreate returns and the views below are
        // set up.
        handler.sendEmptyMessage(123);
        
        initViews();
        bindListeners();
    }
    
    Handler handler = new MyAccountHandler(this);
    public void setUserInfoOk() {

    	// The URL is built even without a network, but the parameters, the progress dialog and the
    	// thread are created only when checkNetwork passes.
    	saveUrl = serverUrl + "User/" + "SetUserInfo" + "/";
    	if(HttpUtil.checkNetwork(this))
		{
			requestParams = new ArrayList();
            requestParams.add(new BasicNameValuePair(appNameParam, appKey));
            requestParams.add(new BasicNameValuePair(tokenParam, apiToken));
            requestParams.add(new BasicNameValuePair(deviceParam, platformName));
            requestParams.add(new BasicNameValuePair("UserID", loginUserId));
            requestParams.add(new BasicNameValuePair("RealName", name));
            requestParams.add(new BasicNameValuePair("Mobile", phone));
            requestParams.add(new BasicNameValuePair("IDCard", idCard));
            requestParams.add(new BasicNameValuePair("Birthday", birthday));
            requestParams.add(new BasicNameValuePair("HospitalName", hospital));
            // On the save button's path, the confirmation dialog is shown only after validation
            // has refused an empty sex, so there this value is 男 or 女.
            requestParams.add(new BasicNameValuePair("Sex", sex));
            requestParams.add(new BasicNameValuePair("DoctorName", doctor));
            requestParams.add(new BasicNameValuePair("Contacts", contact));
            requestParams.add(new BasicNameValuePair("Telephone", contactPhone));
            requestParams.add(new BasicNameValuePair("Address", address));
            requestParams.add(new BasicNameValuePair("Postcode", zip));
            requestParams.add(new BasicNameValuePair("projectid", selectedProjectId));
            
            // 先显示进度对话条
        	AppUtil.showDialogWithMessage(this, R.string.submit_message, false);
        	
            // 提交用户信息
            new Thread(saveTask).start(); 
		}
    	
    }
    /**
     * Created by a field initializer with this activity; each save wraps it in a new Thread.
     */
    private Runnable saveTask = new SaveUserInfoRunnable(this);
    
    // 从服务器获得用户信息
    final void loadUserInfo() {
    	if(HttpUtil.checkNetwork(this))
		{
		    // Unlike saveUrl, this URL has no trailing slash, and it is built only inside the
		    // network check.
		    loadUrl = serverUrl + "User/" + "GetUserInfo";
		    requestParams = new ArrayList();
            requestParams.add(new BasicNameValuePair(appNameParam, appKey));
            requestParams.add(new BasicNameValuePair(tokenParam, apiToken));
            requestParams.add(new BasicNameValuePair(deviceParam, platformName));
            requestParams.add(new BasicNameValuePair("userId", loginUserId));
            
            // 先显示进度对话条
        	AppUtil.showDialogWithMessage(this, R.string.submit_message, false);
        	
            // 获取用户信息
            new Thread(loadTask).start(); 
		}

    }
    
    private Runnable loadTask = new LoadUserInfoRunnable(this);
    
    /** 初始化控件方法 */
    final void initViews(){
    	// Cached profile from the "login" preferences. A missing key yields null, and each edit
    	// below is filled only when its value is non-null, otherwise keeping the layout text. The
    	// keys land in inherited fields; for example "IDCard" fills idCardEdit through
    	// accountIdCard, and "Sex" sets the toggles through accountSex.
    	preferences = getSharedPreferences("login", MODE_PRIVATE);
    	editor = preferences.edit();
    	
    	loginUserId = preferences.getString("ID", null);
    	realName = preferences.getString("Realname", null);
    	accountIdCard = preferences.getString("IDCard", null);
    	accountHospitalName = preferences.getString("HospitalName", null);
    	accountDoctorName = preferences.getString("DoctorName", null);
    	accountMobile = preferences.getString("Mobile", null);
    	accountDoctorMobile = preferences.getString("DoctorMobile", null);
    	
    	accountContacts = preferences.getString("Contacts", null);
    	accountContactsMobile = preferences.getString("ContactsMobile", null);
    	accountAddress = preferences.getString("Address", null);
    	accountZipcode = preferences.getString("Zipcode", null);
    	accountSex = preferences.getString("Sex", null);
    	accountBirthday = preferences.getString("Birthday", null);
    	
        // 标题
        titleView = (TextView)findViewById(R.id.title_font);
        titleView.setText(R.string.wodezhanghao);
        titleView.setVisibility(View.VISIBLE);
        // 返回按钮
        backButton = (Button)findViewById(R.id.home_case_history_three_btn_back);
        Drawable drawable = getResources().getDrawable(R.drawable.back);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		backButton.setCompoundDrawables(drawable, null, null, null);
        backButton.setVisibility(View.VISIBLE);
        
        saveButton = (Button)findViewById(R.id.home_case_history_three_btn_refresh);
        saveButton.setText(R.string.baocun);
        saveButton.setCompoundDrawables(null, null, null, null);
        saveButton.setVisibility(View.VISIBLE);
        // 确认信息正确对话框
        CustomDialog dialog = new CustomDialog("确认要修改信息吗？", this, "提示", 0, this, "setUserInfoOk", null ,null, null);
        saveButton.setTag(R.id.id_dialog, dialog);
        
        // 姓名
		nameEdit = (EditText)findViewById(R.id.user_verification_my_account_et1_name);
		if(realName!=null) {
			nameEdit.setText(realName);
		}
		
		// 身份证
		idCardEdit = (EditText)findViewById(R.id.user_verification_my_account_et2_idcard);
		if(accountIdCard!=null) {
			idCardEdit.setText(accountIdCard);
		}
		
		// 生日
		birthdayEdit = (EditText)findViewById(R.id.user_verification_my_account_et21_birthday);
		// One date dialog serves both the birthday field and its row, which are both tagged with
		// it. birthdayEdit is not focusable, so a tap reaches onClick, which shows the dialog
		// instead of the keyboard.
		CustomDialog pickBirthday = new CustomDialog(null, birthdayEdit, "日期", this, 1, null, null);
		birthdayEdit.setTag(R.id.id_dialog, pickBirthday);
		birthdayEdit.setFocusable(false);
		if(accountBirthday!=null) {
			birthdayEdit.setText(accountBirthday);
		}
		// 医疗机构名称
		hospitalEdit = (EditText)findViewById(R.id.user_verification_my_account_et3_yljgmc);
		// Not focusable, so the hospital name comes only from the cached value or from clicking
		// the field, which opens HospitalSearch.
		hospitalEdit.setFocusable(false);
		if(accountHospitalName!=null) {
			hospitalEdit.setText(accountHospitalName);
		}
		
		// 主治医生
		doctorEdit = (EditText)findViewById(R.id.user_verification_my_account_et4_zzys);
		if(accountDoctorName!=null) {
			doctorEdit.setText(accountDoctorName);
		}
		
		// 手机
		phoneEdit = (EditText)findViewById(R.id.user_verification_my_account_et5_phone);
		// Phone input type here and number input type for the zip code; the phone's length rule is
		// checked only when saving.
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		if(accountMobile!=null) {
			phoneEdit.setText(accountMobile);
		}
		
		// 紧急联系人姓名
		contactEdit = (EditText)findViewById(R.id.user_verification_my_account_et6_jjlxrxm);
		if(accountContacts!=null) {
			contactEdit.setText(accountContacts);
		}
		
		// 紧急联系人电话
		contactPhoneEdit = (EditText)findViewById(R.id.user_verification_my_account_et7_jjlxrdh);
		contactPhoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		if(accountContactsMobile!=null) {
			contactPhoneEdit.setText(accountContactsMobile);
		}
		
		// 地址
		addressEdit = (EditText)findViewById(R.id.user_verification_my_account_et8_address);
		if(accountAddress!=null) {
			addressEdit.setText(accountAddress);
		}
		// Long addresses are cut off with an ellipsis at the end.
		addressEdit.setEllipsize(TextUtils.TruncateAt.END);
		
		// 邮编
		zipEdit = (EditText)findViewById(R.id.user_verification_my_account_et9_zip);
		zipEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		if(accountZipcode!=null) {
			zipEdit.setText(accountZipcode);
		}
		
		// 性别设置
        maleButton = (Button)findViewById(R.id.user_verification_my_account_btn_sex_nan);
        femaleButton = (Button)findViewById(R.id.user_verification_my_account_btn_sex_nv);
        
        // Only the exact strings 男 or 女 select a button; any other cached value, or none, leaves
        // both buttons in their layout state and sex empty.
        if("男".equals(accountSex)) {
			maleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
			maleButton.setTextColor(getResources().getColor(R.color.white));
			isMale = true;
			
			femaleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
			femaleButton.setTextColor(
					getResources().getColor(R.color.UserVerificationMyAccountActivity_texts_color));
			isFemale = false;
			
			sex = "男";
		} else if("女".equals(accountSex)) {	
			femaleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
			femaleButton.setTextColor(getResources().getColor(R.color.white));
			isFemale = true;
			
			maleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
			maleButton.setTextColor(getResources().getColor(R.color.UserVerificationMyAccountActivity_texts_color));
			isMale = false;	
			
			sex = "女";
		}
        
		// 各输入行
        nameRow = (RelativeLayout)findViewById(R.id.user_verification_my_account_rl1);
        idCardRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll2);
        birthdayRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll21);
        birthdayRow.setTag(R.id.id_dialog, pickBirthday);
        hospitalRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll3);
        doctorRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll4);
        phoneRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll5);
        contactRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll6);
        contactPhoneRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll7);
        addressRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll8);
        zipRow = (LinearLayout)findViewById(R.id.user_verification_my_account_ll9);
        
    }
    
    private void bindListeners() {
    	backButton.setOnClickListener(this);
    	saveButton.setOnClickListener(this);
    	
    	maleButton.setOnClickListener(this);
    	femaleButton.setOnClickListener(this);
    	
    	hospitalEdit.setOnClickListener(this);
    	birthdayEdit.setOnClickListener(this);
    	
    	// Each row gets its own touch listener object holding this activity.
    	nameRow.setOnTouchListener(new NameFieldFocusListener(this));
    	idCardRow.setOnTouchListener(new IdCardFieldFocusListener(this));
    	
    	birthdayRow.setOnTouchListener(new HideKeyboardTouchListener(this));
    	
    	hospitalRow.setOnTouchListener(new HospitalSearchTouchListener(this));
    	
    	doctorRow.setOnTouchListener(new DoctorFieldFocusListener(this));

    	phoneRow.setOnTouchListener(new PhoneFieldFocusListener(this));
    	
    	contactRow.setOnTouchListener(new ContactFieldFocusListener(this));
    	
    	contactPhoneRow.setOnTouchListener(new ContactPhoneFieldFocusListener(this));
    	
    	addressRow.setOnTouchListener(new AddressFieldFocusListener(this));
    	
    	zipRow.setOnTouchListener(new ZipFieldFocusListener(this));
    }
    
    // 待选列表返回处理
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
   
    	// 99 matches the request code used when onClick starts HospitalSearch; other codes or a
    	// non-OK result leave the field as it was.
    	if (Activity.RESULT_OK == resultCode && requestCode==99) {
			try
			{
				// Any exception while reading the result, such as a null data intent, is caught
				// and logged under the tag "error", and the hospital field stays unchanged.
				String name = data.getStringExtra("name");
				
				hospitalEdit.setText(name);
			}
			catch(Exception ex)
			{
				Log.d("error", "我的帐号UserVerificationMyAccountActivity===onActivityResult" + ex.toString());
			}
			
		}
    }
    
	public void onClick(View v) {
		
		// All fields are read before the switch on every click, including the sex and back
		// buttons, so the String fields always reflect the form at the latest click.
		name = nameEdit.getText().toString().trim();
		idCard = idCardEdit.getText().toString().trim();
		birthday = birthdayEdit.getText().toString().trim();
		hospital =  hospitalEdit.getText().toString().trim();
		doctor = doctorEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		contact = contactEdit.getText().toString().trim();
		contactPhone = contactPhoneEdit.getText().toString().trim();
		address = addressEdit.getText().toString().trim();
		zip = zipEdit.getText().toString().trim();
		
		switch(v.getId())
		{
			case R.id.home_case_history_three_btn_refresh :
				// Checks run in the order name, birthday, hospital, doctor, phone, phone length,
				// sex, and the first failure shows its toast and breaks out of the switch. ID
				// card, contacts, address and zip are not required.
				if(name==null||"".equals(name)) {
					AppUtil.showToastText(getApplicationContext(), "请输入姓名！");
					break;
				} 
				if(birthday==null||"".equals(birthday)) {
					AppUtil.showToastText(getApplicationContext(), "请输入生日！");
					break;
				} 
				if(hospital==null||"".equals(hospital)) {
					AppUtil.showToastText(getApplicationContext(), "请输入医疗机构名称！");
					break;
				} 
				if(doctor==null||"".equals(doctor)) {
					AppUtil.showToastText(getApplicationContext(), "请输入主治医生！");
					break;
				}
				if(phone==null||"".equals(phone)) {
					AppUtil.showToastText(getApplicationContext(), "请输入手机！");
					break;
				} 
				// The trimmed phone must be exactly 11 characters. For example, a 10-character
				// entry is refused, and only the length is checked here.
				if(phone.length()!=11) {
					AppUtil.showToastText(getApplicationContext(), "请确认输入的手机号！");
					break;
				} 
				if(sex==null||"".equals(sex)) {
					AppUtil.showToastText(getApplicationContext(), "请输入性别！");
					break;
				} 
				// 显示对话框
				AppUtil.showDialogFromTag(v);
				break;
			case R.id.home_case_history_three_btn_back :
				InputMethodManager imm =(InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
				finish();
				AppUtil.skipActivityBack(this);
				break;
			case R.id.user_verification_my_account_et21_birthday :
				AppUtil.showDialogFromTag(v);
				break;
			case R.id.user_verification_my_account_btn_sex_nan :
				
				// Tapping the selected button clears it and empties sex only if sex still matches;
				// tapping the other button selects it and clears the opposite one. For example,
				// with sex 男, a tap here leaves both buttons unselected and sex empty, so the next
				// save fails the sex check.
				if(isMale) {
					maleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
					maleButton.setTextColor(
							getResources().getColor(R.color.UserVerificationMyAccountActivity_texts_color));
					isMale = false;
					if("男".equals(sex)) {
						sex = "";
					}
				} else {
					maleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
					maleButton.setTextColor(getResources().getColor(R.color.white));
					isMale = true;
					
					femaleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
					femaleButton.setTextColor(
							getResources().getColor(R.color.UserVerificationMyAccountActivity_texts_color));
					isFemale = false;
					
					sex = "男";
				}
				break;
			case R.id.user_verification_my_account_btn_sex_nv :
				if(isFemale) {
					femaleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
					femaleButton.setTextColor(
							getResources().getColor(R.color.UserVerificationMyAccountActivity_texts_color));
					isFemale = false;
					
					// As for the male button, sex is cleared only if it still names 女.
					if("女".equals(sex)) {
						sex = "";
					}
				} else {
					femaleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_bg);
					femaleButton.setTextColor(getResources().getColor(R.color.white));
					isFemale = true;
					
					maleButton.setBackgroundResource(R.drawable.user_verification_my_account_sex_unbg);
					maleButton.setTextColor(
							getResources().getColor(R.color.UserVerificationMyAccountActivity_texts_color));
					isMale = false;
					
					sex = "女";
				}
				break;
				
			case R.id.user_verification_my_account_et3_yljgmc :
				// 99 is the request code that onActivityResult checks before taking the chosen
				// name.
				Intent receive = new Intent(this, HospitalSearch.class);
				startActivityForResult(receive, 99);
				AppUtil.skipActivityForward(this);
				
				break;
		}
		
		
	}
	
	protected void onPause() {
		super.onPause();
		// MobclickAgent's onPause and onResume calls mark this screen leaving and entering the
		// foreground for analytics.
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this.getApplicationContext());
	}
    	
	
}
