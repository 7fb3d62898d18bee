/*
 * Keeps a log of notificationLastTime strings in notification.db and returns them newest insert
 * first as NotificationItem objects. Each method opens a writable handle into the db field and
 * leaves it open. Exceptions reach the caller. closeDatabase closes only the last handle opened.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.ganbing728.model.NotificationItem;

import java.util.ArrayList;
import java.util.List;

public class NotificationDao {
	private SQLiteDatabase db;
	private NotificationDbHelper helper;

	public NotificationDao(Context context) {
		helper = new NotificationDbHelper(context);
	}

	/**
	 * Clears every stored time; an insert right after leaves queryAll with a single entry.
	 */
	public void deleteAll() {
		db = helper.getWritableDatabase();
		db.delete("notification", null, null);
	}

	public void insert(NotificationItem notify) {
		ContentValues v = new ContentValues();
		v.put("notificationLastTime", notify.getNotificationLastTime());
		db = helper.getWritableDatabase();
		db.insert("notification", null, v);
	}
	public List queryAll() {
		db = helper.getWritableDatabase();
		// The autoincrement id rises with each insert, so descending order puts the most recent
		// insert at index 0.
		String order = "id desc";
		Cursor c = db.query("notification", null, null, null, null, null, order);
		List result = new ArrayList();
		while (c.moveToNext()) {
			NotificationItem notifyItem =new NotificationItem();
			notifyItem.setNotificationLastTime(c.getString(c.getColumnIndex("notificationLastTime")));
			result.add(notifyItem);
		}
		c.close();
		return result;
	}
	public void closeDatabase(){
		if(db!=null){
			db.close();
		}
	}
}
