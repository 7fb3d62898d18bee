/*
 * Base activity whose static fields act as process-wide shared state: server settings, the
 * logged-in user's profile, the selected project, and lists and flags that one page fills and
 * another reads. These values last only as long as the process and are never synchronized or reset
 * here, so a page must set them before starting the page that reads them. Each instance records
 * the screen height in onCreate. Static helpers format the current time, convert dp to pixels,
 * decode raw bitmaps and read streams as UTF-8 text.
 */
package com.lordator.ganbing728;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ChartSetting;
import com.lordator.ganbing728.model.PageItem;
import com.lordator.ganbing728.model.ProjectEntity;

/**
 * 所有页面的基类: 服务器配置, 登录用户与所选项目, 页面间共享的数据和标志
 */
public class BaseActivity extends Activity {
	// 服务器设置: 系统属性 ganbing.server, 默认为本机的替身服务器
	public static String serverUrl = System.getProperty("ganbing.server", "http://127.0.0.1:8728/");
	// 版本检查地址, 其后直接拼接 "vid=...&signature=..."
	public static String versionCheckBaseUrl = serverUrl + "Common/CheckVersion/?appname=ganbing728&device=android&token=YOUR_API_TOKEN&";
	/**
	 * appKey, apiToken and platformName are sent as the values of appNameParam, tokenParam and
	 * deviceParam in request bodies, as CaseHistoryFourActivity.delete shows.
	 */
	public static String appKey = "ganbing728";
	public static String apiToken = "YOUR_API_TOKEN";
	public static String platformName = "android";
	public static String appNameParam = "appname";
	public static String tokenParam = "token";
	public static String deviceParam = "device";
	public static String packageName = "com.lordator.ganbing728";
	public static boolean useProductionServer = true;

	// 登录用户
	public static String loginUserId; // 用户ID
	public static String loginUserName; // 登录名
	public static String realName;
	public static String registerPhone; // 注册时的手机号
	public static String loginPassword; // 注册时的密码
	public static String registerSmsCode; // 短信验证码
	public static String accountMobile; // 手机号
	public static String accountIdCard; // 身份证号
	public static String accountHospitalName; // 医院名称
	public static String accountDoctorName; // 医生姓名
	public static String accountContacts; // 联系人
	public static String accountContactsMobile; // 联系人电话
	public static String accountAddress; // 地址
	public static String accountZipcode; // 邮编
	public static String accountSex; // 性别
	public static String accountBirthday; // 生日
	public static String accountDoctorMobile; // 医生电话
	public static String avatar, loginName, mobile, roleId, userId, idCard, registerAvatar, registerRoleId;
	public static String codeNo, doctorName, hospitalName, contacts, contactsMobile, address, zipcode, sex, departmentId;

	// 所选项目
	public static String selectedProjectId; // 项目(疾病)ID
	public static String selectedProjectName;
	public static String selectedDepartmentCode; // 科室编号
	public static String selectedDepartmentId; // 科室ID
	public static List<ProjectEntity> projectEntities = new ArrayList<ProjectEntity>();
	public static List projectList = new ArrayList();
	public static boolean projectSelected, projectSwitched;
	public static String hospitalCooperation; // 医院是否合作
	public static String hospitalId; // 医院ID

	// 版本
	public static int appVersionCode; // versionCode
	public static String appVersionName; // versionName
	public static String appPackageName; // 包名
	public static String shuomingFlag; // 说明页标志
	public static String shuoming;
	public static boolean offlineLogin;
	public static String caseHistoryMode; // 病历页面模式

	// 页面共享数据
	public static CaseHistoryItem selectedCaseHistory;
	/**
	 * currentRecord and currentForm pass the record to edit (null for a new one) and its form to
	 * CaseHistoryThreeInfoAddActivity; CaseHistoryThreeInfoActivity also reads currentForm as its
	 * list's form.
	 */
	public static CaseHistoryRecord currentRecord;
	public static CaseForm currentForm;
	public static List medicineList = new ArrayList();
	public static List<CaseHistoryItem> listAC;
	public static List<CaseHistoryItem> caseHistoryList = new ArrayList<CaseHistoryItem>();
	public static List<CaseHistoryItem> caseHistoryItems = new ArrayList<CaseHistoryItem>();
	public static List<ChartSetting> chartSettings;
	public static List pageList = new ArrayList();
	public static List reportList = new ArrayList();
	public static List xmlDataList = new ArrayList();
	public static List<View> itemList = new ArrayList<View>();
	public static List<PageItem> cachedList;
	public static String[] stringArray;
	/**
	 * Field definitions of the diary form, read by both diary pages: indexes 0 to 4 belong to page
	 * one's inputs and 5 to 8 to page two's.
	 */
	public static List diaryFields = new ArrayList();
	/**
	 * Calendar.getInstance runs once when the class loads, so both calendars hold that moment
	 * until a page changes them.
	 */
	public static Calendar calendarRemind = Calendar.getInstance();
	public static Calendar calendarStart = Calendar.getInstance();
	/**
	 * selectedIndex starts at -1, which no valid list position can equal; selectedIndexA and
	 * selectedTimeIndex start at 0.
	 */
	public static int selectedIndex = -1, selectedIndexA, selectedTimeIndex;
	public static List<Map<String, Object>> emergencyDrugItemList = new ArrayList<Map<String, Object>>();
	public static List<Map> drugItemList = new ArrayList<Map>();

	// 标志
	public static boolean refreshAllowed = true, refreshOnResume, refreshChartOnResume, editingRemind, editingMedicineRemind, hideSubmitDialog, needRefresh, skipChartLoading;
	public static boolean showHttpErrorToast = true;
	public static boolean flagJ2, visitRemindActive, flagX, flagS, flagH, isUserRequest, isRequesting, requestStarted,
			backgroundFlag, isGetRequest, isAddRequest, loadingData, dataChanged, historyChanged, infoEdited,
			dataSubmitted, syncFlag, caseHistoryChanged, httpErrorOccurred, dialogBackPressed, dialogCancelled,
			isTemplateThree, isResend;
	/**
	 * Only isReady and setReady read or write this flag.
	 */
	private static boolean remindReady;

	// 每个页面自己的
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;
	public int screenHeight;
	public ProgressDialog progressDialog;
	public Dialog loadingDialog;
	public int photoResultCode;
	public String savedRemindTime;
	public boolean photoInForm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height of the default display in physical pixels, taken each time a page is created.
		screenHeight = dm.heightPixels;
	}

	public static String currentTime() {
		// A new formatter is built on every call and uses the default time zone; HH gives a
		// 24-hour clock.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// plus 0.5 is 5.0, which gives 5 rather than 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static Bitmap decodeRawBitmap(Context context, int resId) {
		return BitmapFactory.decodeStream(context.getResources().openRawResource(resId));
	}

	public static String readStream(InputStream in) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// Copies the stream in 4096-byte chunks until read returns -1. The bytes are decoded
			// as UTF-8 only after all of them are read, so a multi-byte character split across two
			// chunks stays intact.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	public static String getApiToken() {
		return apiToken;
	}

	public static boolean isReady() {
		return remindReady;
	}

	public static void setReady(boolean value) {
		remindReady = value;
	}
}
