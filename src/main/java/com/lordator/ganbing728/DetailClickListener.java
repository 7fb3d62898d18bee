package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.model.CaseForm;
import com.lordator.ganbing728.model.CaseHistoryItem;
import com.lordator.ganbing728.util.AppUtil;

import java.util.List;

/**
 * Opens the form whose id equals the current chart page id. It searches every history item's forms
 * in list order, and the first match wins.
 */
class DetailClickListener implements View.OnClickListener {
	HomeActivity activity;
	DetailClickListener(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public void onClick(View v) {
		// If the list is null, or has no match, the click does nothing.
		List<CaseHistoryItem> LIstcaseHItem=BaseActivity.pageList;
		if(LIstcaseHItem!=null){
			for(int i=0;i< LIstcaseHItem.size();i++){
				CaseHistoryItem caseItem=LIstcaseHItem.get(i);
				List<CaseForm> caseform=caseItem.getForms();
				// An item with no form list is matched on its own form id, and a form is built
				// from the item's fields.
				if(caseform!=null){
					for (int j = 0; j < caseform.size(); j++) {
						CaseForm str = caseform.get(j);
						String formAc= str.getFormId();
						if(activity.currentPage.id.equals(formAc)){
							activity.openCaseHistory(caseform.get(j).getFormName(), str);
							// Returning here ends the whole search, not just the inner loop.
							return;
						}
					}
				} else{
					try {
						if(caseItem!=null&&activity.currentPage.id.equals(caseItem.getFormId())){
							// 没有子表单时，用病历项本身构造一个表单
							CaseForm str=new CaseForm();
							str.setPatientId(caseItem.getPatientId());
							str.setModuleId(caseItem.getModuleId());
							str.setFormId(caseItem.getFormId());
							str.setFormType(caseItem.getFormType());
							str.setSortIndex(caseItem.getSortIndex());
							str.setLevel(caseItem.getLevel());
							str.setRequired(caseItem.getRequired());
							str.setCreateTime(caseItem.getCreateTime());
							str.setVisitId(caseItem.getVisitId());
							str.setFormName(caseItem.getFormName());
							str.setUpdateTime(caseItem.getUpdateTime());
							str.setStatus(caseItem.getStatus());
							activity.openCaseHistory(caseItem.getFormName(), str);
							// This break leaves the outer loop, so the search also stops at the
							// first match here.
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
