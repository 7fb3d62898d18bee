/*
 * Receives the my-info page's two broadcasts: one sends handler message 8 and closes the dialog,
 * the other shows or hides one view in viewMap by its parent id.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.util.AppUtil;

import java.util.Iterator;
import java.util.Map;

class UserInfoVisibilityReceiver extends BroadcastReceiver {
	
	/**
	 * 我的信息Activity
	 */
	private final UserVerificationMyInfoActivity activity;



	/**
	 * 实例化信息可见广播接收器
	 * @param aUserVerificationMyInfoActivity 我的信息Activity
	 */
	UserInfoVisibilityReceiver(final UserVerificationMyInfoActivity aUserVerificationMyInfoActivity) {
		super();
		activity = aUserVerificationMyInfoActivity;
	}

	@Override
	public void onReceive(final Context context, final Intent data) {
		String action = data.getAction();
		if(action.equals("user_verification_myInfo_initData")) {
			// 初始化数据
			activity.handler.sendEmptyMessage(8);
			AppUtil.closeDialogIfShown(activity);
		} else if(action.equals("user_verification_myInfo_isVisibility")) {
			// 获取是否可视
			String isVisibility = data.getStringExtra("isVisibility");
			String key = data.getStringExtra("parentid");
			String tag = data.getStringExtra("id");
			if(!"".equals(isVisibility) && !"".equals(key)) {
				// viewMap holds one view per key, so only the view stored under parentid changes.
				// It becomes visible when isVisibility is "有" and its R.id.tag_id tag equals id;
				// otherwise it is gone. For example, with parentid A, id 3 and "有", a view under A
				// tagged 3 is shown, one tagged 4 is hidden, and views under other keys stay as
				// they are.
				Iterator<Map.Entry<String, View>> entries = activity.viewMap.entrySet().iterator();
				while (entries.hasNext()) {
					Map.Entry<String, View> entry = entries.next();
					View valView = entry.getValue();
					// 依据parent id控制关联列表的可视性
					String keyStr = entry.getKey();
					if(keyStr.equals(key) && isVisibility.equals("有") && valView.getTag(R.id.tag_id).equals(tag)) {
						valView.setVisibility(View.VISIBLE);
					} else if(keyStr.equals(key)) {
						valView.setVisibility(View.GONE);
					}
				}
			}
		}
	}

}
