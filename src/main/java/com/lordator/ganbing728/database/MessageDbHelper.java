/*
 * Creates Message.db at version 1 with one Message table of an autoincrement id and text columns.
 * SQLite does not enforce the varchar lengths, and the empty onUpgrade leaves an existing table
 * unchanged when the version rises.
 */
package com.lordator.ganbing728.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDbHelper extends SQLiteOpenHelper {

	public MessageDbHelper(Context context) {
		super(context, "Message.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists Message(id integer primary key autoincrement,"
				+ "asID varchar(50),CreateDate varchar(50),CreateTimeDate varchar(50),notificatFlag varchar(50),"
				+ "Title varchar(50),Body  varchar(1000),MessageType varchar(50))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
