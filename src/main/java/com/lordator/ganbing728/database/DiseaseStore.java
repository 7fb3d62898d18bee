/*
 * Keeps health-tip sync times as rows in the disease table of disease.db.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordator.ganbing728.bean.TipSyncRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康提示最后同步时间, 存在 disease.db 中
 */
public class DiseaseStore extends SQLiteOpenHelper {

	public DiseaseStore(Context context) {
		// Schema version 1 with an empty onUpgrade, so a later schema change would need the
		// version raised and upgrade code added.
		super(context, "disease.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists disease(id integer primary key autoincrement,time varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertRecord(TipSyncRecord record) {
		ContentValues v = new ContentValues();
		v.put("time", record.getTime());
		// Every call adds a row and earlier times are kept; clearRecords removes them all.
		getWritableDatabase().insert("disease", null, v);
	}

	public void clearRecords() {
		getWritableDatabase().delete("disease", null, null);
	}

	/** 最新的在前 */
	public List queryRecords() {
		List result = new ArrayList();
		// Descending id puts the newest insert at index 0.
		Cursor c = getReadableDatabase().query("disease", null, null, null, null, null, "id desc");
		while (c.moveToNext()) {
			TipSyncRecord record = new TipSyncRecord();
			record.setTime(c.getString(c.getColumnIndex("time")));
			result.add(record);
		}
		c.close();
		return result;
	}
}
