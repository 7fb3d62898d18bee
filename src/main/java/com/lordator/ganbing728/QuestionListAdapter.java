/*
 * Backs the question conversation list, turning each ChatMessage in items into a newly inflated
 * row: left-hand rows for received messages, right-hand rows for sent ones. Avatars come from
 * ImageCache when it already holds them; otherwise they load through a QuestionAvatarCallback tied
 * to the row's ImageView. Sent rows carry a mark whose QuestionMarkClickListener resends the
 * tagged message through the owning activity.
 */
package com.lordator.ganbing728;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.util.ImageCache;
import com.lordator.ganbing728.util.ImageLoadCallback;

import java.util.List;

/**
 * 对话列表的适配器
 *
 */
public class QuestionListAdapter extends BaseAdapter{
	/**
	 * Package-visible so QuestionMarkClickListener can reach the activity for its loading state
	 * and for resending.
	 */
	final QuestionsActivity questionsActivity;
	private LayoutInflater inflater;
	/**
	 * This is the caller's list itself, not a copy, and getView casts each element to ChatMessage.
	 */
	private List items;

	public QuestionListAdapter(QuestionsActivity questionsActivity,Context context,List items) {
		this.questionsActivity = questionsActivity;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items change.
		return position;
	}

	/**
	 * convertView is never reused, so every call inflates a new row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textMessage=null;
		TextView textTime=null;
		ChatMessage chatMessage = (ChatMessage) items.get(position);
		
		View rowView = null;
		// 接收
		if (chatMessage.getType().equals("2")) {
			rowView = inflater.inflate(R.layout.home_questions_list_left, null);
			textMessage = (TextView) rowView.findViewById(R.id.home_questions_list_item_left);
			textTime = (TextView) rowView.findViewById(R.id.home_questions_list_time);
			TextView realName = (TextView) rowView.findViewById(R.id.home_head_portrait_left);
			if (chatMessage != null && chatMessage.getRealName() != null) {
				realName.setText(" "+chatMessage.getRealName());
			}
			ImageView imageview =(ImageView) rowView.findViewById(R.id.imag_bg_left);
			String imageUrl = chatMessage.getAvatarUrl();
			Log.e("每张管理员的头像的头像", imageUrl+"");
			// On a cache hit the bitmap is set at once; on a miss, ImageCache.loadBitmap receives
			// the URL and a callback that holds this ImageView.
			Bitmap bmpOfUrl = ImageCache.getBitmap(imageUrl);
			if (bmpOfUrl != null) {
				imageview.setImageBitmap(bmpOfUrl);
			}else {
				ImageLoadCallback callback = new QuestionAvatarCallback(this, imageview);
				ImageCache.loadBitmap(imageUrl, callback);
			}
		// 发送
		}else if (chatMessage.getType().equals("1")) {
			rowView = inflater.inflate(R.layout.home_questions_list_right, null);
			textMessage = (TextView) rowView.findViewById(R.id.home_questions_list_item_right);
			ImageView imageMarkView =(ImageView) rowView.findViewById(R.id.excalmatory_mark);
			// The exclamation mark shows only for failed sends, and INVISIBLE keeps its space in
			// the layout.
			if (chatMessage.sendFailed) {
				imageMarkView.setVisibility(View.VISIBLE);
			} else {
				imageMarkView.setVisibility(View.INVISIBLE);
			}
			// The message travels as the view tag so that one listener type knows which message to
			// resend.
			imageMarkView.setTag(chatMessage);
			imageMarkView.setOnClickListener(new QuestionMarkClickListener(this));
			textTime = (TextView) rowView.findViewById(R.id.home_questions_list_time02);
			// 显示每张自己的头像
			ImageView rightAvatarView = (ImageView) rowView.findViewById(R.id.image_bg_right);
			String imageUrl = chatMessage.getAvatarUrl();
			Log.e("每张自己的头像", imageUrl+"");
			if (chatMessage.getAvatarUrl() != null) {
				Bitmap bmpOfUrl = ImageCache.getBitmap(imageUrl);

				if (bmpOfUrl != null) {//内存有
					rightAvatarView.setImageBitmap(bmpOfUrl);
				}else {
					// 创建一个 callback
					// 告诉图片工具 图片的url, callback
					ImageLoadCallback callback = new QuestionAvatarCallback(this, rightAvatarView);
					ImageCache.loadBitmap(imageUrl, callback);
				}
			}else {
				// With no avatar URL, the default right-hand portrait is set as the background
				// instead.
				rightAvatarView.setBackgroundResource(R.drawable.head_portrait_right);
			}
		}
		String messageContent = chatMessage.getContent();
		// Text from the first "[" onward is rendered grey through Html; for example, "Hi[sent]"
		// shows "Hi" normally and "[sent]" in #808080.
		if (messageContent.indexOf("[") != -1) {
			textMessage.setText(Html.fromHtml(messageContent.substring(0,messageContent.indexOf("["))
					+ "<font color = '#808080'>" + messageContent.substring(messageContent.indexOf("["))
					+ "</font>"));
		}else {
			textMessage.setText(messageContent);
		}
		textTime.setText(chatMessage.getTime());
		return rowView;
	}
}
