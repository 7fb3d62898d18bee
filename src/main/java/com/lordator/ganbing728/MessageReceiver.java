/*
 * Shows or hides fiveNumberBadge according to a broadcast: a true "clear" extra hides it, and a
 * missing or false extra shows it.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

class MessageReceiver extends BroadcastReceiver{
	HomeActivity activity;
	MessageReceiver(HomeActivity activity){
		this.activity =activity;
	}
	@Override
	public void onReceive(Context ctx, Intent intent) {
		
		if(intent.getBooleanExtra("clear", false)){
			//如果是清除红点的广播，则将红点隐藏
			 this.activity.fiveNumberBadge.setVisibility(View.INVISIBLE);
		 }else{
			 this.activity.fiveNumberBadge.setVisibility(View.VISIBLE);
		 }
	
	}

}
