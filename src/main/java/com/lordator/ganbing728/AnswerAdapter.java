/*
 * Backs a choice-question option list: each row shows an AnswerItem's content beside a CheckBox,
 * and getView attaches that item's integrals and a question-type marker to the CheckBox as keyed
 * tags. Rows are recycled through an AnswerViewHolder stored as the row's tag, so findViewById
 * runs only when a row is first inflated.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lordator.ganbing728.model.AnswerItem;

import java.util.List;

/**
 * 类描述：选择题选项列表Adapter
 */
class AnswerAdapter extends BaseAdapter {
	final JudgeAnswerActivity activity;
	Context context;
	LayoutInflater inflater = null;
	/**
	 * Raw list whose elements getView casts to AnswerItem; the caller's list reference is kept, so
	 * getCount and getItem always read its current contents.
	 */
	List answers;
	/**
	 * 问题类型
	 */
	String questionType;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AnswerAdapter(JudgeAnswerActivity judgeAnswerActivity,
                         Context context, List answers, String questionType) {
		super();
		this.activity = judgeAnswerActivity;
		this.context = context;
		// The inflater is created from the activity, not from the context argument, so inflated
		// rows take the activity's theme.
		this.inflater = LayoutInflater.from(judgeAnswerActivity);
		this.answers = answers;
		this.questionType = questionType;
	}

	/**
	 * 获取指定项的内容
	 * 
	 * @return Object
	 */
	@Override
	public Object getItem(int position) {
		return answers.get(position);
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
		return answers.size();
	}

	/**
	 * 列表项获取
	 * 
	 * @return View
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnswerViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.answer__item, null);
			holder = new AnswerViewHolder();
			holder.contentView = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (AnswerViewHolder) convertView.getTag();
		}
		holder.contentView.setText(((AnswerItem) answers.get(position)).getContent());
		// The tags are keyed by resource ids, so code holding only the CheckBox can read the
		// item's integrals and the type marker back with getTag(id); they are rewritten on every
		// bind, so a recycled view never keeps the previous row's values.
		holder.checkBox
				.setTag(R.id.integrals, ((AnswerItem) answers.get(position)).getIntegrals());
		// 单选题标记为1，其他题型标记为2
		if ("单选".equals(questionType)) {
			holder.checkBox.setTag(R.id.check_box_type, Integer.valueOf(1));
		} else {
			holder.checkBox.setTag(R.id.check_box_type, Integer.valueOf(2));
		}
		return convertView;
	}
}
