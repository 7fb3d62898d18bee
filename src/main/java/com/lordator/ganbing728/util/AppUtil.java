/*
 * Holds app-wide state in public static lists, flags and a map that other classes read and write
 * directly. It also has stateless helpers that turn a case record's field list into maps keyed by
 * field id, find the extremes of DataPoint lists, read manifest meta-data, show toasts, set
 * activity transition animations, wake the screen and build JSON. The loading dialog lives in one
 * static slot: createLoadingDialog fills it, and closeDialog, closeDialogIfShown and
 * isDialogShowing act on it. Most UI helpers catch every exception and only log it, so failures
 * show up in the log rather than reaching the caller.
 */
package com.lordator.ganbing728.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ConfigRecord;
import com.lordator.ganbing728.model.DataPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtil {
	public static CaseHistoryRecord currentData;
	public static int index;
	public static boolean loaded=false;
	public static List storedMessages=new ArrayList();
	// 消息列表(NotificationActivity), messageRecords 是同一个列表
	public static List notificationList=new ArrayList();
	public static List messageRecords=notificationList;
	public static List examineList=new ArrayList();
	public static List caseVisitReminds=new ArrayList();
	public static List visitReminds=new ArrayList();
	public static List caseMedicineReminds=new ArrayList();
	public static List medicineReminds=new ArrayList();
	public static List tipList=new ArrayList();
	public static List tappedTipIds=new ArrayList();
	public static boolean syncing=false;
	public static boolean networkFlag=false;
	public static boolean debugFlag=false;//默认非debug
	public static List dataList;
	public static HashMap cache=new HashMap();

	private static Toast toast;
	/**
	 * The single tracked loading dialog. It is null until createLoadingDialog first runs and is
	 * not set back to null after closing, so closeDialogIfShown still calls closeDialog on an
	 * already dismissed dialog.
	 */
	private static Dialog dialog;

	/**
	 * 将列表转换成HashMap
	 * @param data
	 * @return
     */
	public static HashMap toFieldMap(CaseHistoryRecord data){
		// Maps each field id to its value. A null record or null field list gives an empty map,
		// and a repeated id keeps the last field's value, e.g. ids a, a with values 1, 2 give
		// {a=2}.
		HashMap mapData=new HashMap();
		if(data!=null){
			if(data.getFields()!=null){
				List fields=data.getFields();
				for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
					AnswerDetail field=(AnswerDetail)iterator.next();
					mapData.put(field.getId(), field.getValue());
				}
			}
		}

		return mapData;
	}

	/**
	 * 将列表转换成HashMap
	 * @param data
	 * @return
     */
	public static HashMap toFieldObjectMap(CaseHistoryRecord data){
		// Same walk as toFieldMap, but stores the whole AnswerDetail so callers can also read its
		// title and unit. An element that is not an AnswerDetail throws ClassCastException, which
		// is caught and logged, and the fields mapped up to then are returned.
		HashMap mapData=new HashMap();
		try{
			if(data!=null){
				if(data.getFields()!=null){
					List fields=data.getFields();
					for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
						AnswerDetail field=(AnswerDetail)iterator.next();
						mapData.put(field.getId(), field);
					}
				}
			}
		}catch(Exception e){
			Log.d("error", "Util---getHashMap(Data data)"+e.getMessage());
		}

		return mapData;
	}

	public static DataPoint[] toUnitArray(List list) {
		int size = list.size();
		DataPoint[] result = new DataPoint[size];
		for (int i = 0; i < size; i++) {
			result[i] = (DataPoint) list.get(i);

		}
		return result;
	}

	public static int maxValueOf(List list) {
		int result = 0;
		int size = list.size();
		//添加一个默认的max值
		result=((DataPoint) list.get(0)).value;
		// Starts at index 1 because the first value seeded result, so the list must not be empty,
		// or get(0) throws IndexOutOfBoundsException. For values 3, 7, 5, result goes 3, 7, 7 and
		// 7 is returned.
		for (int i = 1; i < size; i++) {
			result=result<((DataPoint) list.get(i)).value?((DataPoint) list.get(i)).value:result;
		}
		return result;
	}

	public static int minValueOf(List list) {
		int result = 0;
		int size = list.size();
		// Mirrors maxValueOf and needs a non-empty list for the same reason. For values 3, 7, 5,
		// result stays 3, 3, 3 and 3 is returned.
		result=((DataPoint) list.get(0)).value;
		for (int i = 1; i < size; i++) {
			result=result>((DataPoint) list.get(i)).value?((DataPoint) list.get(i)).value:result;
		}
		return result;
	}

	public static String randomUuid(){
		return UUID.randomUUID().toString();
	}

	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// Null comes back without querying the package manager when either argument is null. It
		// also comes back when the application has no meta-data bundle or the key is absent.
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai;
			// GET_META_DATA is required for ApplicationInfo.metaData to be filled in.
			ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.d("error", "Util--getMetaValue(Context context, String metaKey)"+e.toString());
		}
		return apiKey;
	}

	public static void closeDialog() {
		try {
			// If no dialog was ever created, this throws NullPointerException, which the catch
			// only logs.
			dialog.cancel();
			dialog.dismiss();
		} catch (Exception e) {
			Log.d("error", "Util--closeDialog()"+e.toString());
		}
	}

	public static void closeDialogIfShown(Context context){
		if(dialog!=null){
			AppUtil.closeDialog();
		}
	}

	public static void showToastText(Context context, String str) {
		try {
			toast = Toast.makeText(context, str, 1000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			Log.d("error", "Util--toastDialog(Context context,String message)"+e.toString());
		}
	}

	public static void showToast(Context context, int strId) {
		try {
			toast = Toast.makeText(context, strId, 1000);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			Log.d("error", "Util--toastDialog(Context context,int message)"+e.toString());
		}
	}

	public static void showDialogWithMessage(Context context, int strId, boolean visible) {
		try {
			AppUtil.createLoadingDialog(context, strId, visible);
		} catch (Exception e) {
			Log.d("error", "Util--toastDialog(Context context,String message)"+e.toString());
		}
	}

	public static void createLoadingDialog(Context context, int strId, boolean visible) {
		try {
			// Every call replaces the tracked dialog. An earlier one still on screen can no longer
			// be closed through closeDialog.
			dialog = new Dialog(context, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.dialog, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_line_layout);
			layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			TextView text = (TextView) view.findViewById(R.id.load_font);
			// The message is set even when hidden, so visible only switches between VISIBLE and
			// GONE, and GONE also frees the text's space in the layout.
			text.setText(context.getResources().getString(strId));
			if (visible) {
				text.setVisibility(View.VISIBLE);
			} else {
				text.setVisibility(View.GONE);
			}
			// Outside taps don't dismiss the dialog. The back key still can, because
			// BackKeyListener returns false and leaves the event to the dialog's default handling.
			dialog.setCanceledOnTouchOutside(false);
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.dimAmount = 0.4f;//设置背景昏暗度
			params.gravity = Gravity.CENTER;
			dialog.getWindow().setAttributes(params);
			dialog.setContentView(view);
			dialog.show();
			// On the back key, BackKeyListener sets BaseActivity.dialogBackPressed and
			// dialogCancelled, which other code can read after the dialog goes away.
			dialog.setOnKeyListener(new BackKeyListener());
		} catch (Exception e) {
			Log.d("error", "Util--showNewDialog(Context context,int strId)"+e.toString());
		}
	}

	public static boolean isDialogShowing() {
		// Reports false when no dialog has been created yet.
		boolean b = false;
		try {
			if(dialog!=null){
				b = dialog.isShowing();
			}
		} catch (Exception e) {
			Log.d("error", "Util--toastDialog(Context context,String message)"+e.toString());
		}
		return b;
	}

	public static void showDialogFromTag(View view) {
		try {
			// This local variable shadows the static slot, so it never changes what closeDialog
			// acts on. The view's tag under R.id.id_dialog must be a CustomDialog; a wrong type or
			// a missing tag is caught and logged.
			CustomDialog dialog = (CustomDialog) view.getTag(R.id.id_dialog);
			dialog.show();
		} catch (Exception e) {
			AppUtil.logError(AppUtil.class,"showDialog(View view)", e);
		}
	}

	public static void logError(Class clazz, String msg, Exception e) {
		// The log line is dropped when either the class or the exception is null.
		if(clazz!=null&&e!=null){
			Log.d("PushDemoActivity", ""+clazz.getName()+"---"+msg+"--"+ e.getMessage());
		}
	}

	/**
	 * 执行跳转
	 */
	public static void skipActivityForward(Activity activity) {
		try {
			// overridePendingTransition only takes effect when called right after startActivity or
			// finish; here the new screen enters from the right.
			activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
		} catch (Exception e) {
			AppUtil.logError(AppUtil.class,"ActivitySkip", e);
		}
	}

	/**
	 * 执行跳转
	 */
	public static void skipActivityBack(Activity activity) {
		try {
			// Reverse of skipActivityForward, for use right after finish: the screen being
			// revealed slides in from the left.
			activity.overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_to_right);
		} catch (Exception e) {
			AppUtil.logError(AppUtil.class,"ActivityExit", e);
		}
	}

	/** 提交失败, 数据已存入本地待上传队列 (可在后台线程调用) */
	public static void onSubmitFailed(final Context context) {
		// A toast must be created on a thread with a Looper, so it is posted to the main looper
		// instead of being shown on the calling thread.
		new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				showToastText(context, "提交失败，数据已保存到本地");
			}
		});
	}

	/**
	 * The ACQUIRE_CAUSES_WAKEUP flag turns the screen on at acquire. The lock is released straight
	 * away, so the screen then follows its normal timeout.
	 */
	public static void wakeScreen(Context context) {
		//解锁
		KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		// The keyguard is disabled before the wake-up, so the screen comes on without the lock
		// screen.
		KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
		kl.disableKeyguard();
		//获取电源管理器对象
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		//获取PowerManager.WakeLock对象,后面的参数|表示同时传入两个值,最后的是LogCat里用的Tag
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");
		//点亮屏幕
		wl.acquire();
		//释放
		wl.release();
	}

	/** Whether the text parses as a JSON object (a reply cut short does not). */
	public static boolean isJsonObject(String text) {
		try {
			// Only whether parsing throws matters; the parsed object is discarded.
			new JSONObject(text);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public static String toJsonString(ConfigRecord configs){
		// Stays empty if any put throws, because json is assigned only after the whole array is
		// built.
		String json="";
		try {
			// The one record is wrapped in a one-element array with capitalised keys, e.g.
			// [{"ID":…,"DataType":…}].
			JSONArray jsonArray=new JSONArray();
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("ID", configs.getId());
			jsonObject.put("CreateDate",configs.getCreateDate());
			jsonObject.put("UpdateDate", configs.getUpdateDate());
			jsonObject.put("UserID", configs.getUserId());
			jsonObject.put("Data", configs.getData());
			jsonObject.put("ConfigType", configs.getConfigType());
			jsonObject.put("ProjectID", configs.getProjectId());
			jsonObject.put("DataType", configs.getDataType());
			jsonArray.put(jsonObject);
			json=jsonArray.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.e("设置治疗信息3.Data-------",json);
		return json;
	}

}
