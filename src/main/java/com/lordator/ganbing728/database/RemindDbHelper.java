/*
 * Creates remind.db at version 1 with one remind table: an autoincrement id plus fourteen text
 * columns whose names RemindDao uses exactly as written. SQLite does not enforce the varchar
 * lengths. The empty onUpgrade leaves an existing table as it is when the version rises.
 */
package com.lordator.ganbing728.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RemindDbHelper extends SQLiteOpenHelper {

	public RemindDbHelper(Context context) {
		super(context, "remind.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists remind(id integer primary key autoincrement,"
				+ "Datatype varchar(50),remindYaoID varchar(50),"
				+ "Createdate varchar(50),UpdateDate varchar(50),CreateUser varchar(50),"
				+ "BeginDate varchar(50),MedTime varchar(50),RemindTime varchar(50),"
				+ "Drug varchar(50),RepeatTime varchar(50),Contents varchar(50),"
				+ "Status varchar(50),ProjectID varchar(50),Alarm varchar(100))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
