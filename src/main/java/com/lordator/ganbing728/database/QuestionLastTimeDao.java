/*
 * Records questionSeeLastTime strings in questionlasttime.db and reads them back as
 * QuestionLastTimeRecord objects, newest insert first. Each method opens a writable handle into
 * the db field and leaves it open. No errors are caught. Callers finish with closeDatabase.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.ganbing728.model.QuestionLastTimeRecord;

import java.util.ArrayList;
import java.util.List;

public class QuestionLastTimeDao {
	private SQLiteDatabase db;
	private QuestionLastTimeDbHelper helper;

	public QuestionLastTimeDao(Context context) {
		helper = new QuestionLastTimeDbHelper(context);
	}

	/**
	 * Removes all stored times; following it with insert keeps exactly one row.
	 */
	public void deleteAll() {
		db = helper.getWritableDatabase();
		db.delete("questionlasttime", null, null);
	}

	public void insert(QuestionLastTimeRecord info) {
		ContentValues v = new ContentValues();
		v.put("questionSeeLastTime", info.getQuestionSeeLastTime());
		db = helper.getWritableDatabase();
		db.insert("questionlasttime", null, v);
	}
	public List queryAll() {
		db = helper.getWritableDatabase();
		// The autoincrement id rises with each insert, so descending order puts the latest at
		// index 0.
		String order = "id desc";
		Cursor c = db.query("questionlasttime", null, null, null, null, null, order);
		List result = new ArrayList();
		while (c.moveToNext()) {
			QuestionLastTimeRecord info =new QuestionLastTimeRecord();
			info.setQuestionSeeLastTime(c.getString(c.getColumnIndex("questionSeeLastTime")));
			result.add(info);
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
