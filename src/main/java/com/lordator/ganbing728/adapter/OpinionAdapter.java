package com.lordator.ganbing728.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.OpinionItem;

import java.util.List;
import java.util.Map;

/**
 * Custom adapter which can adapt the opinion list and show the data properly.
 * 
 */
public class OpinionAdapter extends BaseAdapter {
	/**
	 * The opinion item list which is the data to be shown
	 */
	private List items;
	/**
	 * Inflater used to create the item views
	 */
	private LayoutInflater inflater;
	/**
	 * Reference width; the text of an item may take up to two thirds of it
	 */
	private int maxWidth;
	
	
	/**
	 * Built when each adapter is created, so a later change to serverUrl affects only adapters
	 * created afterwards.
	 */
	String submitUrl = BaseActivity.serverUrl+"Opinion/AddOpinion/";
	Context context;
	/**
	 * These three fields are written by SubmitClickListener on each click and read by
	 * SubmitOpinionTask.
	 */
	int selectedPosition;
	List submitParams;
	Map feedbackMap;
	
	public OpinionAdapter(Context context,List items, int maxWidth, Map feedbackMap) {
		this.context=context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.maxWidth = maxWidth;
		this.feedbackMap = feedbackMap;
	}
    
	@Override
	public int getCount() {		
		return items.size();
	}

	@Override
	public Object getItem(int position) {		
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {		
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is never reused. Only sender types "1"
	 * and "2" produce a row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OpinionItem item = (OpinionItem) items.get(position);
		String senderClass = item.getSenderType();
		String submitted = item.getSubmitted();
		// sender type "2" is shown on the left side
		if (senderClass.equals("2")) {
			convertView = inflater.inflate(
					R.layout.user_verification_feedback_item_left, null);
			TextView feedbackTextView = (TextView) convertView
					.findViewById(R.id.user_verification_feedback_item_left_tv);
			// Text is capped at two thirds of maxWidth using integer division, e.g. 900 gives 600
			// and 100 gives 66.
			feedbackTextView
					.setMaxWidth(maxWidth * 2 / 3);
			feedbackTextView.setText(item.getMessage());
		}
		// sender type "1" is shown on the right side
		else if (senderClass.equals("1")) {
			convertView = inflater.inflate(
					R.layout.user_verification_feedback_item_right, null);
			TextView feedbackTextView = (TextView) convertView
					.findViewById(R.id.user_verification_feedback_item_right_tv);
			feedbackTextView
					.setMaxWidth(maxWidth * 2 / 3);
			feedbackTextView.setText(item.getMessage());
			// notification symbol
			final ImageView notifyImg = (ImageView) convertView
					.findViewById(R.id.user_verification_feedback_item_right_iv);

			// when it is false,it can be submited
			if (submitted != null && submitted != "" && submitted.equals("false")) {
				// The icon shows only for right-side items marked "false". The position tag is
				// read back as an Integer by SubmitClickListener.
				notifyImg.setVisibility(View.VISIBLE);
				notifyImg.setTag(position);
				// The listener keeps this item and icon so the finished task can update both
				// directly.
				notifyImg.setOnClickListener(new SubmitClickListener(this, item, notifyImg));
			}
			// otherwise hide the icon
			else {
				notifyImg.setVisibility(View.GONE);
			}
		} else {
			convertView = null;
		}
		return convertView;
	}

}
