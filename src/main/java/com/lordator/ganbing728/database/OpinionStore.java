/*
 * Stores feedback last-update times in the opinion table of opinion.db.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordator.ganbing728.model.OpinionRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈的最后更新时间, 存在 opinion.db; 调用者取最后一条为最新
 */
public class OpinionStore extends SQLiteOpenHelper {

	public OpinionStore(Context context) {
		super(context, "opinion.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists opinion(id integer primary key autoincrement,lastUpdateTime varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List queryAll() {
		// Ascending id puts the newest row last, which is the one callers read.
		Cursor c = getWritableDatabase().query("opinion", null, null, null, null, null, "id asc");
		List result = new ArrayList();
		while (c.moveToNext()) {
			OpinionRecord record = new OpinionRecord();
			record.setLastUpdateTime(c.getString(c.getColumnIndex("lastUpdateTime")));
			result.add(record);
		}
		c.close();
		return result;
	}

	public void deleteAll() {
		getWritableDatabase().delete("opinion", null, null);
	}

	/**
	 * Each call adds a row and nothing is replaced; deleteAll clears them.
	 */
	public void insert(OpinionRecord record) {
		ContentValues v = new ContentValues();
		v.put("lastUpdateTime", record.getLastUpdateTime());
		getWritableDatabase().insert("opinion", null, v);
	}
}
