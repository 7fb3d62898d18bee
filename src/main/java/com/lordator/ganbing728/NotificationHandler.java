/*
 * Shows one notification once the activity's items are loaded. handleMessage finds each item whose
 * id equals messageId and copies it into a MessageRecord marked read, which goes to readRecords
 * and the local store. The item's create time becomes the only NotificationItem in
 * notificationDao. It then closes the dialog and fills the title, body, type and date views from
 * the activity's notify fields, which the match set.
 */
package com.lordator.ganbing728;

import android.net.ParseException;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lordator.ganbing728.model.MessageRecord;
import com.lordator.ganbing728.model.NotificationItem;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.ValueHolder;

/**
* 消息处理
* 
*/
class NotificationHandler extends Handler {
	final NotificationRigthItemActivity activity;

	NotificationHandler(
			NotificationRigthItemActivity notificationRigthItemActivity) {
		this.activity = notificationRigthItemActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		for (int i = 0; i < activity.items.size(); i++) {
			// Every match is processed; with duplicate ids, the last match's fields are the ones
			// displayed.
			if (activity.messageId != null
					&& activity.messageId
							.equals(activity.items.get(i).getId())) {
				MessageRecord message = new MessageRecord();
				message.setId(activity.items.get(i).getId());
				message.setBody(activity.items.get(i).getBody());
				activity
						.setNotifyBody(activity.items.get(i).getBody());
				message.setCreateDate(activity.items.get(i).getCreateDate());
				message.setCreateTime(activity.items.get(i).getCreateTime());
				activity.setNotifyCreateTime(activity.items.get(i)
						.getCreateTime());
				message.setMessageType(activity.items.get(i)
						.getMessageType());
				activity.setNotifyMessageType(activity.items.get(i).getMessageType());
				message.setReadFlag("1");
				message.setTitle(activity.items.get(i).getTitle());
				activity.setNotifyTitle(activity.items.get(i).getTitle());

				activity.readRecords.add(message);
				activity.localStore.insert(message);

				// 刷新时间
				ValueHolder
						.setValue(message.getCreateTime());

				NotificationItem noticeItem = new NotificationItem();
				noticeItem.setDataTime(ValueHolder.getValue());
				Log.e("bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbgetDataTime",
						ValueHolder.getValue() + "");
				// deleteAll before insert keeps notificationDao at one row, holding the create
				// time of the last matched item.
				activity.notificationDao.deleteAll();
				activity.notificationDao.insert(noticeItem);

			}// end if

		}// end for

			// Runs whether or not a match was found; with no match, the views show whatever the
			// notify fields already held.
			AppUtil.closeDialogIfShown(activity);
			activity.notificationTitleView.setText(activity.getNotifyTitle());
			activity.notificationBodyView.setText(activity.getNotifyBody());
			activity.titleFontView.setText(activity.getNotifyMessageType());
			// A create time that formatDate cannot handle is only logged, and the date view keeps
			// its previous text.
			try {
				activity.createDateTimeView.setText(activity
						.formatDate(activity.getNotifyCreateTime()));
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		super.handleMessage(msg);
	}
}
