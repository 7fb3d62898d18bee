/*
 * When tab 0 is selected, shows or dismisses the chart loading indicator and runs a pending
 * refresh if the network is up; any other tab dismisses the indicator.
 */
package com.lordator.ganbing728;

import android.widget.TabHost;

import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

class TabChangeListener implements TabHost.OnTabChangeListener {
	HomeActivity activity;
	TabChangeListener(HomeActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onTabChanged(String tabId) {
		
		  if(this.activity.tabHost.getCurrentTab() == 0){
				//加载动态图表数据
				if(AppUtil.debugFlag){
					this.activity.dismissLoading();
				}else{
					if(!(BaseActivity.skipChartLoading||HomeActivity.loadingDisabled)){
						this.activity.showChartLoading();	
					}											
					// skipChartLoading suppresses the indicator for one visit only and is reset
					// here.
					BaseActivity.skipChartLoading=false;
				}
				// needRefresh stays set while offline, so the refresh runs on a later visit to tab
				// 0.
				if(BaseActivity.needRefresh==true&&HttpUtil.checkNetwork(this.activity)){
					this.activity.projectNameText.setText(this.activity.preferences.getString("Projects_ProjectName", BaseActivity.selectedProjectName));
	                this.activity.refresh();
	                BaseActivity.needRefresh=false;
				}
		
			}else{
				this.activity.dismissLoading();
			}
		
	}

}
