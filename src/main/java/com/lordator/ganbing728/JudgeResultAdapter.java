/*
 * Lists a judged paper's questions with their chosen answers, reading AnswerDetail items straight
 * from the activity's judgeItems list, so the count and rows always follow that list. getView
 * reuses a JudgeResultViewHolder stored as the row tag, numbers each title from one, and turns the
 * encoded answer string into readable text.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordator.ganbing728.model.AnswerDetail;

/**
 * 类描述：试题结果列表Adapter
 */
class JudgeResultAdapter extends BaseAdapter {
	final JudgeContentDetailActivity activity;
	private LayoutInflater inflater;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public JudgeResultAdapter(JudgeContentDetailActivity judgeContentDetailActivity, Context context) {
		super();
		this.activity = judgeContentDetailActivity;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 获取指定项的内容
	 * 
	 * @return Object
	 */
	@Override
	public Object getItem(int position) {
		return activity.judgeItems.get(position);
	}

	/**
	 * 获取指定项的id
	 * 
	 * @return long
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取列表的总数
	 * 
	 * @return int
	 */
	@Override
	public int getCount() {
		return activity.judgeItems.size();
	}

	/**
	 * 列表项获取
	 * 
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JudgeResultViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.judge_result_item, null);
			holder = new JudgeResultViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.result_title);
			holder.answerView = (TextView) convertView
					.findViewById(R.id.answer_text);
			convertView.setTag(holder);
		} else {
			holder = (JudgeResultViewHolder) convertView.getTag();
		}
		AnswerDetail item = (AnswerDetail) activity.judgeItems.get(position);
		// Drops the first four characters of the stored title before the row number is prepended;
		// a title shorter than four characters throws here.
		String title = item.getTitle().substring(4);
		holder.titleView.setText((position + 1) + "." + title);
		String answerText = item.getAnswerText();
		// Each comma-separated answer has the form prefix^text, and only the part after the first
		// ^ is shown; for "A^Yes,B^No" the loop builds "Yes,No," and the trailing comma is cut,
		// giving "Yes,No", while a single "A^Yes" shows "Yes".
		String[] answers = answerText.split(",");
		if (answers.length > 1) {
			int length = answers.length;
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < length; i++) {
				sb.append(answers[i].split("\\^")[1] + ",");
			}
			String answertext = sb.toString();
			holder.answerView.setText(answertext.substring(0,
					answertext.length() - 1));
		} else {
			holder.answerView.setText(answerText.split("\\^")[1]);
		}
		return convertView;
	}
}
