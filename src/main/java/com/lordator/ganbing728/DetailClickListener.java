/*
 * Opens the case-history form that matches the chart page currently shown. It scans the shared
 * pageList and compares the current page id with each item's sub-form ids, or with the item's own
 * form id when the item has no sub-forms, then opens the first match.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.util.AppUtil;

import java.util.List;

class DetailClickListener implements View.OnClickListener {
	HomeActivity activity;
	DetailClickListener(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public void onClick(View v) {
		List<CaseHistoryItem> historyItems=BaseActivity.pageList;
		if(historyItems!=null){
			for(int i=0;i< historyItems.size();i++){
				CaseHistoryItem caseItem=historyItems.get(i);
				List<CaseForm> forms=caseItem.getForms();
				if(forms!=null){
					for (int j = 0; j < forms.size(); j++) {
						CaseForm form = forms.get(j);
						String formId= form.getFormId();
						// The first matching sub-form wins, and return ends the whole search.
						if(activity.currentPage.id.equals(formId)){
							activity.openCaseHistory(forms.get(j).getFormName(), form);
							return;
						}
					}
				} else{
					try {
						// An item with no form list is matched by its own form id; any exception
						// here is logged and the scan moves on to the next item.
						if(caseItem!=null&&activity.currentPage.id.equals(caseItem.getFormId())){
							// 没有子表单时，用病历项本身构造一个表单
							CaseForm form=new CaseForm();
							form.setPatientId(caseItem.getPatientId());
							form.setModuleId(caseItem.getModuleId());
							form.setFormId(caseItem.getFormId());
							form.setFormType(caseItem.getFormType());
							form.setSortIndex(caseItem.getSortIndex());
							form.setLevel(caseItem.getLevel());
							form.setRequired(caseItem.getRequired());
							form.setCreateTime(caseItem.getCreateTime());
							form.setVisitId(caseItem.getVisitId());
							form.setFormName(caseItem.getFormName());
							form.setUpdateTime(caseItem.getUpdateTime());
							form.setStatus(caseItem.getStatus());
							activity.openCaseHistory(caseItem.getFormName(), form);
							// break leaves the item loop, so at most one form is opened.
							break ;
						}					
					} catch (Exception e) {
						AppUtil.logError(HomeActivity.class, "loadViewpage_try---catach", e);
					}
				}
			}
		}
		
	}
}
