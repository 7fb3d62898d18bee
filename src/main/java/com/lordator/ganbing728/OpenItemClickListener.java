/*
 * Handles a tap on a notification row. When the swipe view shows only the delete panel, the tap
 * slides back to the message. Otherwise the message is marked read in memory, in the local store
 * and in ValueHolder.items, and its fields are passed to NotificationRigthItemActivity.
 */
package com.lordator.ganbing728;

import android.content.Intent;
import android.view.View;

import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.ValueHolder;
import com.lordator.ganbing728.view.TwoPanelScrollView;

/**
 * 点击消息列表项进入详细介绍页面
 */
class OpenItemClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    private final TwoPanelScrollView swipeView;
    private final MessageRecord message;

    OpenItemClickListener(NotificationAdapter notificationAdapter, TwoPanelScrollView twoPanelScrollView, MessageRecord messageRecord) {
        this.adapter = notificationAdapter;
        this.swipeView = twoPanelScrollView;
        this.message = messageRecord;
    }

    @Override
    public void onClick(View v) {
        if (swipeView.isRightShown() && !swipeView.isLeftShown()) {
            swipeView.showLeft();
        } else {
            adapter.activity.adapter.notifyDataSetChanged();
            message.setReadFlag("1");
            adapter.activity.localStore.updateReadFlag(message.getId(), "1");
            // The id is added only once, so ValueHolder.items holds no duplicates and later loads
            // by NotificationLoadTask mark this message read.
            if (!ValueHolder.items.contains(message.getId())) {
                ValueHolder.items.add(message.getId());
            }
            Intent intent = new Intent(adapter.activity,
                    NotificationRigthItemActivity.class);
            intent.putExtra("title", message.getTitle());
            intent.putExtra("body", message.getBody());
            intent.putExtra("MessageType",message.getMessageType());
            intent.putExtra("CreateTimeDate", message.getCreateDate());
            // Always "1" at this point, because setReadFlag ran above.
            intent.putExtra("NotificatFlag", message.getReadFlag());
            intent.putExtra("activity_flag", 2);
            adapter.activity.startActivity(intent);
            AppUtil.skipActivityForward(adapter.activity);
        }
    }
}
