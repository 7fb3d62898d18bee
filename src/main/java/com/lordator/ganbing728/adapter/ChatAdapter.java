/*
 * Turns a list of ChatMessage objects into rows, choosing the layout from each message's type
 * string. getView inflates a fresh row on every call and does not reuse convertView. For each
 * type, the avatar is first looked up in ImageCache. On a miss, ImageCache.loadBitmap starts a
 * load and is given an AvatarCallback that holds this adapter and the target ImageView. Both types
 * finish by setting the message content and time.
 */
package com.lordator.ganbing728.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.ganbing728.R;
import com.lordator.ganbing728.model.ChatMessage;
import com.lordator.ganbing728.util.ImageCache;

import java.util.List;

/**
 * Shows chat messages. Type "1" goes on the right with a mark and the user's own avatar; "2"
 * goes on the left with a user name and avatar.
 */
public class ChatAdapter extends BaseAdapter {
	/**
	 * Stored as passed, not copied, so getCount and getView always read the caller's current list.
	 */
	private List messages;
	private LayoutInflater inflater;
	
	public ChatAdapter(Context context, List messages) {
		inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView msgTextView = null;
		TextView timeTextView = null;
		TextView nameTextView = null;
		String userName = null;
		// The cast expects every element to be a ChatMessage; its type string alone decides which
		// branch runs.
		ChatMessage msg = (ChatMessage) messages.get(position);
		String type = msg.getType();
		if (type.equals("1")) {
			convertView = inflater.inflate(R.layout.home_questions_list_right, null);
			msgTextView = (TextView)convertView.findViewById(R.id.home_questions_list_item_right);
			ImageView iv = (ImageView) convertView.findViewById(R.id.excalmatory_mark);
			// INVISIBLE rather than GONE keeps the mark's space in the layout, so marked and
			// unmarked rows line up.
			if (msg.isMarked() == true) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.INVISIBLE);
			}
			timeTextView = (TextView)convertView.findViewById(R.id.home_questions_list_time02);			
			nameTextView = null;
			final ImageView imageViewRight=(ImageView)convertView.findViewById(R.id.image_bg_right);
			String urlRight=msg.getAvatarUrl();//得到自己的头像
		    Log.e("每张自己的头像",urlRight+"");
		    if(msg.getAvatarUrl()!=null){
		       // Checking the cache first means a bitmap loaded earlier is shown at once, without
		       // starting another load.
		       Bitmap rightBitmap=ImageCache.getCachedBitmap(urlRight);
		       if(rightBitmap!=null){
		    	   imageViewRight.setImageBitmap(rightBitmap);
			    }else{
			       // On a cache miss the row is returned with no avatar bitmap set; the callback
			       // holds this view for the loaded result.
			       ImageCache.loadBitmap(urlRight, new AvatarCallback(this, imageViewRight));
			       }
		        }
			  else{
				// With no URL, the default portrait is set as the background rather than as the
				// image bitmap.
				imageViewRight.setBackgroundResource(R.drawable.head_portrait_right);  
			   }

		} else if (type.equals("2")) {
			convertView = inflater.inflate(R.layout.home_questions_list_left, null);
			msgTextView = (TextView) convertView.findViewById(R.id.home_questions_list_item_left);			
			timeTextView = (TextView) convertView.findViewById(R.id.home_questions_list_time);
			userName = null;
			nameTextView = (TextView) convertView.findViewById(R.id.home_head_portrait_left);
			if (msg != null) {
				userName = msg.getUserName();
				if (userName != null) {
					// A space is prepended, so a name "abc" shows as " abc"; with a null name the
					// layout's own text stays.
					nameTextView.setText(" " + userName);
				}
			}
			final ImageView imageViewLeft=(ImageView)convertView.findViewById(R.id.imag_bg_left);
			String urlLeft=msg.getAvatarUrl();//得到管理员的头像；
			
		    Log.e("每张管理员的头像的头像",urlLeft+"");
		    Bitmap leftBitmap=ImageCache.getCachedBitmap(urlLeft);
		       if(leftBitmap!=null){
			    	 imageViewLeft.setImageBitmap(leftBitmap);
				    }
				   else{
				    ImageCache.loadBitmap(urlLeft, new AvatarCallback(this, imageViewLeft));
				         }
			
		}
		// Runs for both types and relies on the branch above having found the message and time
		// views.
		msgTextView.setText(msg.getContent());
		timeTextView.setText(msg.getTime());
		return convertView;
	}
	
}
