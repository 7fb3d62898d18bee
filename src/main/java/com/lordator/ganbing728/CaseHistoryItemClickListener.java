/*
 * Routes a tap on a case-history list item to the screen for its template id. It reads the name,
 * file path and template id from activity.displayList at the tapped position and stores the item
 * in the static BaseActivity.selectedCaseHistory. It then picks a destination: template0, 1, 2, 3,
 * 4, 5 and 8 each open a fixed activity, some after setting static fields or passing extras.
 * Otherwise the follow-up or medicine reminder label, matched in the name or the path, selects a
 * reminder screen. The forward transition runs after the branch even when nothing matched and no
 * activity was started.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.util.AppUtil;

/**
 * 选择数据项后所调用的监听对象
 *
 */
class CaseHistoryItemClickListener implements AdapterView.OnItemClickListener {
	/**
	 * Hosting activity; this listener reads its displayList and caseHistoryDao and writes its
	 * historyList and selectedForm.
	 */
	final CaseHistoryActivity activity;

	CaseHistoryItemClickListener(CaseHistoryActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * position indexes displayList directly, so that list must hold the same rows, in the same
	 * order, as the adapter shown; id is not used.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 病例的名称
		String medical_record_name = activity.displayList.get(
				position).getName();
		// 病历的模板路径，web路径
		String file_path = activity.displayList
				.get(position).getFilePath();
		// 病历的模板编号
		String templateid = activity.displayList
				.get(position).getTemplateId();

		// 将当前被点击的数据放入全局的缓存中
		BaseActivity.selectedCaseHistory = activity.displayList
				.get(position);

		// 判断用哪个界面来展示
		if ("template0".equals(templateid)) {
			// 查询当前病历的本地数据
			activity.historyList = activity.caseHistoryDao
					.queryByConfigType(
							BaseActivity.selectedCaseHistory
									.getRecordId(), null);
			int historyListSize = activity.historyList.size();
			// When local records exist, the first one becomes currentRecord and any extra records are
			// only logged; with none, currentRecord keeps its previous value.
			if (null != activity.historyList
					&& historyListSize > 0) {
				// 数据应只有一条，多于一条时记录日志
				if (historyListSize > 1) {
					Log.e("我的个人基本信息template=template0", "数据应该只有一条,超出找张三,数据size："
							+ historyListSize);
				}
				// 取出当前模板的本地数据
				BaseActivity.currentRecord = activity.historyList
						.get(0);
			}
			// 将当前数据放入到本地的缓存中去
			activity.selectedForm = new CaseForm();
			// selectedForm is a field-by-field copy of the selected item, built fresh on each click.
			activity.selectedForm
					.setName(BaseActivity.selectedCaseHistory
							.getName());
			activity.selectedForm
					.setFilePath(BaseActivity.selectedCaseHistory
							.getFilePath());
			activity.selectedForm
					.setCaseHistoryId(BaseActivity.selectedCaseHistory
							.getCaseHistoryId());
			activity.selectedForm
					.setIconPath(BaseActivity.selectedCaseHistory
							.getIconPath());
			activity.selectedForm
					.setRecordId(BaseActivity.selectedCaseHistory
							.getRecordId());
			activity.selectedForm
					.setDescription(BaseActivity.selectedCaseHistory
							.getDescription());
			activity.selectedForm
					.setFields(BaseActivity.selectedCaseHistory
							.getFields());
			activity.selectedForm
					.setTemplateId(BaseActivity.selectedCaseHistory
							.getTemplateId());
			activity.selectedForm
					.setUrl(BaseActivity.selectedCaseHistory
							.getUrl());
			// 状态
			activity.selectedForm
					.setStatus(BaseActivity.selectedCaseHistory
							.getStatus());
			// 下次用药提醒
			activity.selectedForm
					.setNextMedicineDate(BaseActivity.selectedCaseHistory
							.getNextMedicineDate());
			// 下次随访提醒
			activity.selectedForm
					.setNextFollowUpDate(BaseActivity.selectedCaseHistory
							.getNextFollowUpDate());
			

			// The copy is handed on through the static currentForm; the intent carries no extras.
			BaseActivity.currentForm = activity.selectedForm;

			Intent intent = new Intent(activity,
					CaseHistoryThreeInfoAddActivity.class);

			activity.startActivity(intent);

		} else if ("template1".equals(templateid)) {
			// template1 and template3 both open CaseHistoryFourActivity with the file path under
			// "intent13"; template3 differs only by also setting
			// CaseHistoryActivity.isTemplateThree.
			Intent intent = new Intent(activity,
					CaseHistoryFourActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("intent13", file_path);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if ("template8".equals(templateid)) {
			// template8 passes the name under the key "intentsix", read there as the title.
			Intent intent = new Intent(activity,CaseHistorySixActivityWebview.class);
			Bundle bundle = new Bundle();
			bundle.putString("intentsix", medical_record_name);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} else if ("template2".equals(templateid)) {
			Intent intent = new Intent(activity,
					CaseHistoryThreeActivity.class);
			// caseHistoryMode is a static on BaseActivity, so the value "1" is in place before
			// CaseHistoryThreeActivity starts.
			BaseActivity.caseHistoryMode = "1";
			activity.startActivity(intent);
		} else if ("template3".equals(templateid)) {
			Intent intent = new Intent(activity,
					CaseHistoryFourActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("intent13", file_path);
			intent.putExtras(bundle);
			// This listener sets the static flag to true but never resets it, so it keeps that
			// value for later taps unless other code changes it.
			CaseHistoryActivity.isTemplateThree = true;
			activity.startActivity(intent);
		} else if ("template4".equals(templateid)) {
			// template4 and template5 start their activities without extras or any static state
			// set here.
			Intent intent = new Intent();
			intent.setClass(activity,
					CaseHistoryFiveActivity.class);
			activity.startActivity(intent);
		} else if ("template5".equals(templateid)) {
			Intent intent = new Intent();
			intent.setClass(activity,
					OwnJudgeActivity.class);
			activity.startActivity(intent);
		} 
		// 判断选中的是随访提醒的图标
		else if (medical_record_name
				.equals("随访提醒")
				|| "随访提醒".equals(file_path)) {
			Intent intent = new Intent(activity,
					RemindActivity.class);
			activity.startActivity(intent);
		} else if (medical_record_name
				.equals("用药提醒")
				|| "用药提醒".equals(file_path)) {
			Intent intent = new Intent(activity,
					RemindYaoActivity.class);
			activity.startActivity(intent);
		}
		// 动画
		AppUtil.skipActivityForward(activity);
	}
}
