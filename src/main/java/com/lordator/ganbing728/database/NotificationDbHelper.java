/*
 * Creates notification.db at version 1 with an autoincrement id and one text time column; the
 * empty onUpgrade keeps the old schema if the version rises.
 */
package com.lordator.ganbing728.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NotificationDbHelper extends SQLiteOpenHelper {

	public NotificationDbHelper(Context context) {
		super(context, "notification.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table if not exists notification(id integer primary Key autoincrement,notificationLastTime varchar(50))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
