/*
 * Opens examime.db and creates the examime table, which holds one case-history record per row.
 */
package com.lordator.ganbing728.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 病历记录表 examime, 供 ExamDao 使用
 */
public class ExamDbHelper extends SQLiteOpenHelper {

	public ExamDbHelper(Context context) {
		super(context, "examime.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Besides the row id, every column is text. Data holds the record body; itemId, result,
		// score and nextDate hold extra per-record values.
		db.execSQL("create table if not exists examime(id integer primary key autoincrement,"
				+ "examinedataID varchar(50),CreateDate varchar(50),UpdateDate varchar(50),Data text,"
				+ "ConfigType varchar(50),ProjectID varchar(50),DataType varchar(10),UserID varchar(50),"
				+ "itemId varchar(50),result varchar(200),score varchar(20),nextDate varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
