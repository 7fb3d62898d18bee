/*
 * Binds the shared AppUtil.notificationList to the notification screen. Each row is wrapped in a
 * TwoPanelScrollView whose left panel is the message row and whose right panel is a delete button.
 * A tap on the row goes through OpenItemClickListener and a tap on the button through
 * DeleteClickListener; both write back to the same list, the local store and this adapter.
 */
package com.lordator.ganbing728;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.view.TwoPanelScrollView;

/**
 * 描述：此类为适配器，接收数据替换页面数据
 * 
 */
class NotificationAdapter extends BaseAdapter{
    final NotificationActivity activity;


    @Override
    public int getCount() {
        return AppUtil.notificationList.size();
    }

    /**
     * 根据每个位置的数据
     * @param position
     * @return
     */
    @Override
    public Object getItem(int position) {
        // Always returns null; getView reads the bound MessageRecord from AppUtil.notificationList
        // by position instead.
        return null;
    }
    NotificationAdapter(NotificationActivity notificationActivity) {
        this.activity = notificationActivity;
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 将listview每条list中的数据更换
     */
    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {

        // The convertView passed in is ignored: every call inflates a new row and builds a new
        // delete button and swipe container, and the container is what gets returned.
        convertView = activity.inflater
                .inflate(R.layout.home_notification_tabhost_list_item,
                        null);

        ImageView diandian = (ImageView) convertView
                .findViewById(R.id.home_notification_diandian);

        TextView content = (TextView) convertView
                .findViewById(R.id.home_notification_tabhost_list_item_tv_content);
        TextView date = (TextView) convertView
                .findViewById(R.id.home_notification_tabhost_list_item_tv_date);

        Button deleteButton = new Button(activity);
        deleteButton.setText("删除");
        deleteButton.setTextColor(Color.WHITE);
        deleteButton.setGravity(Gravity.CENTER);
        deleteButton.setTextSize(20);
        deleteButton.setBackgroundResource(R.drawable.delete_button_selector);
        TwoPanelScrollView swipeView = new TwoPanelScrollView(activity);
        swipeView.setLeftView(convertView);
        swipeView.setRightView(deleteButton);
        MessageRecord message = (MessageRecord) AppUtil.notificationList.get(position);
        // A readFlag of "0" means unread and shows the dot; any other value hides it with
        // INVISIBLE, which keeps its layout space so the text does not shift.
        if (message.getReadFlag().equals("0")) {
            diandian.setVisibility(View.VISIBLE);
        } else {
            diandian.setVisibility(View.INVISIBLE);
        }
        content.setText(message.getTitle());
        date.setText(message.getFormattedDate());
        deleteButton.setOnClickListener(new DeleteClickListener(this, position, message));
        convertView.setOnClickListener(new OpenItemClickListener(
                this, swipeView, message));
        return swipeView;
    }


}
