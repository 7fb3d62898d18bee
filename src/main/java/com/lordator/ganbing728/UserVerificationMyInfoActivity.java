/*
 * Edits the user's own details with the dynamic form it inherits from the case-history add page.
 * Before super.onCreate it picks the template0 form and its first saved record. After that it
 * aliases the inherited view, date-input and sync fields and attaches watchers to two inputs. Then
 * it registers a receiver for the data broadcast and starts pulling data. loadRecordDetails,
 * clearInputs, refreshDisplay and showWarning act on the views the inherited setup produced.
 */
package com.lordator.ganbing728;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;

import com.lordator.ganbing728.database.ExamDao;
import com.lordator.ganbing728.database.SyncStore;
import com.lordator.ganbing728.model.AnswerDetail;
import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.List;
import java.util.Map;

/**
 * 我的信息: 与病历添加页同一张动态表单(BaseActivity.currentForm), 加上本页的处理器、数据广播和自动计算字段
 */
public class UserVerificationMyInfoActivity extends CaseHistoryThreeInfoAddActivity {
	Handler handler = new MyInfoHandler(this);
	String message;
	int firstFilled, secondFilled;
	Map viewMap;
	List editTexts;
	String currentTagId;
	int selectedYear, selectedMonth, selectedDay;
	String url;
	List params;
	/**
	 * getId reads the static loginUserId on every call, so it follows later changes to that field.
	 */
	LoginUser loginUser = new LoginUser();
	SyncStore dbHelper;
	private UserInfoVisibilityReceiver infoReceiver;

	// 当前登录用户
	static class LoginUser {
		String getId() {
			return loginUserId;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 我的信息即项目的个人基本信息表单(template0), 有记录时编辑这一条
		for (Object page : pageList) {
			// The loop runs before super.onCreate so the inherited setup already sees these
			// values. It does not stop at a match, so the last template0 page wins. The record is
			// null when nothing is saved; otherwise it is the first row returned.
			if ("template0".equals(((CaseForm) page).getTemplateId())) {
				currentForm = (CaseForm) page;
				List saved = new ExamDao(this).queryByConfigType(currentForm.getRecordId(), null);
				currentRecord = saved.isEmpty() ? null : (CaseHistoryRecord) saved.get(0);
			}
		}
		super.onCreate(savedInstanceState);
		// These copy inherited references, so they are read only after super.onCreate.
		viewMap = viewsById;
		editTexts = dateInputs;
		dbHelper = syncService;
		// 两个输入都填了才计算第三个字段(消息 12)
		Object first = viewMap.get("a4a76e2d-0275-4e26-b38e-b6180886e5d3");
		Object second = viewMap.get("16c7de73-b464-433e-8772-febf70113e52");
		// Auto-calculation is wired only when both views exist and are EditTexts; otherwise the
		// form works without it.
		if (first instanceof EditText && second instanceof EditText) {
			((EditText) first).addTextChangedListener(new MyInfoFirstInputWatcher(this, (EditText) first));
			((EditText) second).addTextChangedListener(new MyInfoSecondInputWatcher(this, (EditText) second));
		}
		// The receiver is registered before pullData starts, and onDestroy unregisters it.
		infoReceiver = new UserInfoVisibilityReceiver(this);
		registerReceiver(infoReceiver, new IntentFilter("user_verification_myInfo_initData"));
		HttpUtil.pullData(this, UserVerificationMyInfoActivity.class.getName());
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(infoReceiver);
		super.onDestroy();
	}

	// 数据取回后, 把记录里已保存的值填回表单
	void loadRecordDetails() {
		// Nothing happens while previousValues is null. Only form views that are EditTexts and
		// have a saved answer under the same id are filled.
		if (previousValues != null) {
			for (Object id : viewMap.keySet()) {
				AnswerDetail detail = (AnswerDetail) previousValues.get(id);
				if (detail != null && viewMap.get(id) instanceof EditText) {
					((EditText) viewMap.get(id)).setText(detail.getValue());
				}
			}
		}
	}

	void refreshDisplay() {
		formContainer.requestLayout();
	}

	void clearInputs() {
		// Every EditText in the form is emptied; other view types keep their state.
		for (Object view : viewMap.values()) {
			if (view instanceof EditText) {
				((EditText) view).setText("");
			}
		}
	}

	void showWarning() {
		AppUtil.showToastText(getApplicationContext(), "请填写完整信息");
	}
}
