/*
 * Creates questionlasttime.db at version 1 with an autoincrement id and a questionSeeLastTime text
 * column; the empty onUpgrade would not alter an existing table at a higher version.
 */
package com.lordator.ganbing728.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuestionLastTimeDbHelper extends SQLiteOpenHelper {

	public QuestionLastTimeDbHelper(Context context) {
		super(context, "questionlasttime.db", null, 1);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table if not exists questionlasttime(id integer primary Key autoincrement,questionSeeLastTime varchar(50))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
