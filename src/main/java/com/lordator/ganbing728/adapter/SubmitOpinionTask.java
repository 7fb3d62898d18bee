package com.lordator.ganbing728.adapter;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.OpinionItem;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

// Asynchronous task which can submit opinion.
class SubmitOpinionTask extends AsyncTask {
	final OpinionAdapter adapter;
	private OpinionItem item;
	private ImageView imageView;
	
	public SubmitOpinionTask(OpinionAdapter adapter,
			OpinionItem item, ImageView imageView) {
		super();
		this.adapter=adapter;
		this.item = item;
		this.imageView = imageView;
	}

	/**
	 * Runs on a background thread. Any exception gives a null result and marks the item
	 * unsubmitted.
	 */
	protected String doSubmit(OpinionItem... params) {
		String responseText = null;
		try {
			BaseActivity.isRequesting = true;
			responseText = HttpUtil.httpPost(adapter.submitUrl, adapter.submitParams,adapter.context);
		} catch (Exception e) {
			item.setSubmitted("false");
		}
		return responseText;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return doSubmit((OpinionItem[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the UI thread, so views can be changed from here.
		handleResult((String) result);
	}

	protected void handleResult(String result) {
		AppUtil.closeDialogIfShown(adapter.context);		// stop the dialog which is shown just before
		// A null result closes the dialog and leaves the icon as it is.
		if (result != null) {
			try {
				JSONObject resultObject = new JSONObject(result);
				String resultValue = resultObject.getString("result");
				// The server signals success with result "1". Any other value shows its "msg" and
				// keeps the icon visible for a retry.
				if (resultValue.equals("1")) {
					AppUtil.showToastText(adapter.context, "提交成功！");
					// if successfully submited,change the flag which indicates
					// whether it has been submited to true
					item.setSubmitted("true");
					// hide the icon which indicates whether the message is
					// submited
					imageView.setVisibility(View.GONE);
					// remove the item from the map for which submiting has
					// succeeded
					adapter.feedbackMap.remove(adapter.selectedPosition);
				} else {
					AppUtil.showToastText(adapter.context,resultObject.getString("msg"));
					item.setSubmitted("false");					
					imageView.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e1) {
				// Malformed JSON or a missing key leaves the item unsubmitted; the dialog has
				// already been closed.
				e1.printStackTrace();
				item.setSubmitted("false");				
			}
		} 
	}

	@Override
	protected void onPreExecute() {
		// Runs before doInBackground; handleResult closes this dialog.
		AppUtil.showDialogWithMessage(adapter.context, R.string.submit_message, false);
	}
	
	
}
