/*
 * Keeps the hospital-choice history in hospital.db, with one row per hospital and the most recent
 * choice first.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordator.ganbing728.model.HospitalInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院选择的历史记录, 存在 hospital.db 中; 同一医院只留一条, 最近选的在前
 */
public class HospitalDataStore extends SQLiteOpenHelper {

	public HospitalDataStore(Context context) {
		super(context, "hospital.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists hospital(id integer primary key autoincrement,hospitalID varchar(50),name varchar(100),cooperation varchar(10))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The old row for this hospital is deleted and a new one is inserted with a higher id, moving
	 * it to the front. For example, with A at id 1 and B at id 2, saving A inserts it at id 3 and
	 * the history becomes A, B.
	 */
	public void save(HospitalInfo info) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("hospital", "hospitalID=?", new String[] { info.getId() });
		ContentValues v = new ContentValues();
		v.put("hospitalID", info.getId());
		v.put("name", info.getHospitalName());
		v.put("cooperation", info.getCooperation());
		db.insert("hospital", null, v);
	}

	public List<HospitalInfo> getHistory() {
		List<HospitalInfo> result = new ArrayList<HospitalInfo>();
		// Descending id is what places the latest choice first.
		Cursor c = getReadableDatabase().query("hospital", null, null, null, null, null, "id desc");
		while (c.moveToNext()) {
			HospitalInfo info = new HospitalInfo();
			info.setId(c.getString(c.getColumnIndex("hospitalID")));
			info.setHospitalName(c.getString(c.getColumnIndex("name")));
			info.setCooperation(c.getString(c.getColumnIndex("cooperation")));
			result.add(info);
		}
		c.close();
		return result;
	}

	/** 清空历史记录 */
	public void clearHistory() {
		getWritableDatabase().delete("hospital", null, null);
	}
}
