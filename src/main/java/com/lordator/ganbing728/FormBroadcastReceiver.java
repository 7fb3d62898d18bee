/*
 * Reacts to option-selection broadcasts on the form activity by updating its conditional
 * sub-groups. Each group whose key matches the parent id, ignoring case, is shown only when the
 * choice is "有" and the group's tag equals the chosen id. Every other matching group is hidden.
 * The activity is told the result for each group.
 */
package com.lordator.ganbing728;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Iterator;
import java.util.Map;

/**
 * 选项选中后显示它的子控件组, 隐藏同一字段其他选项的子控件组
 */
class FormBroadcastReceiver extends BroadcastReceiver {
	final CaseHistoryThreeInfoAddActivity activity;

	FormBroadcastReceiver(CaseHistoryThreeInfoAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent data) {
		// Ignores other actions, and broadcasts that arrive before groupLayouts is built.
		if (!"user_verification_myInfo_isVisibility".equals(data.getAction()) || activity.groupLayouts == null) {
			return;
		}
		String isVisibility = data.getStringExtra("isVisibility");
		String parentId = data.getStringExtra("parentid");
		String id = data.getStringExtra("id");
		for (Iterator it = activity.groupLayouts.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			View group = (View) entry.getValue();
			if (((String) entry.getKey()).equalsIgnoreCase(parentId)) {
				// Any isVisibility value other than "有" hides every matching group.
				boolean visible = "有".equals(isVisibility) && group.getTag(R.id.tag_id).equals(id);
				group.setVisibility(visible ? View.VISIBLE : View.GONE);
				activity.setVisibilityFor(group, visible);
			}
		}
	}
}
