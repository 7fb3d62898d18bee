/*
 * Removes one notification when its delete button is clicked: the entry leaves the shared
 * AppUtil.notificationList at the index captured when the row was bound, its record is deleted
 * from the activity's local store by id, and the adapter is told to redraw.
 */
package com.lordator.ganbing728;

import android.view.View;

import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.util.AppUtil;

/**
 * 点击删除按钮事件
 */

class DeleteClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    private final int position;
    private final MessageRecord message;

    DeleteClickListener(NotificationAdapter notificationAdapter, int i, MessageRecord messageRecord) {
        this.adapter = notificationAdapter;
        this.position = i;
        this.message = messageRecord;
    }

    /**
     * 点击删除按钮删除当前的列表项
     */
    @Override
    public void onClick(View v) {
        AppUtil.notificationList.remove(position);
        adapter.activity.localStore.deleteById(message.getId());
        adapter.notifyDataSetChanged();
    }
}
