/*
 * Handles a click on an opinion's submit icon. It stores the clicked position, read from the view
 * tag that OpinionAdapter set, and a new list of request parameters in shared OpinionAdapter
 * fields. It then starts a SubmitOpinionTask, which reads those fields.
 */
package com.lordator.ganbing728.adapter;

import android.view.View;
import android.widget.ImageView;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.model.OpinionItem;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

class SubmitClickListener implements View.OnClickListener {
	final OpinionAdapter adapter;
	private final OpinionItem item;
	private final ImageView imageView;

	SubmitClickListener(OpinionAdapter adapter,OpinionItem item,
			ImageView imageView) {
		this.adapter=adapter;
		this.item = item;
		this.imageView = imageView;
	}

	@Override
	public void onClick(View v) {
		// record the position for later operation
        adapter.selectedPosition = (Integer)v.getTag();
		// A new list on each click keeps parameters from an earlier click from being sent again;
		// it must be filled before the task starts.
		adapter.submitParams = new ArrayList();
		adapter.submitParams.add(new BasicNameValuePair(BaseActivity.appNameParam, BaseActivity.appKey));
		adapter.submitParams.add(new BasicNameValuePair(BaseActivity.tokenParam, BaseActivity.apiToken));
		adapter.submitParams.add(new BasicNameValuePair(BaseActivity.deviceParam, BaseActivity.platformName));
		adapter.submitParams.add(new BasicNameValuePair("message", item.getMessage()));
		adapter.submitParams.add(new BasicNameValuePair("userID", item.getUserId()));
		adapter.submitParams.add(new BasicNameValuePair("projectid", BaseActivity.selectedProjectId));
		// The empty array only fills the varargs call; the task gets the item and icon through its
		// constructor.
		new SubmitOpinionTask(adapter, item, imageView).execute(new OpinionItem[0]);
	}
}
