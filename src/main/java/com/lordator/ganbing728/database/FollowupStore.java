/*
 * Keeps follow-up reminders in the followup table of followup.db. saveRemindRecord inserts one
 * reminder. queryAll returns every row, newest first, as RemindListItem objects.
 * updateRemindRecord and deleteById address a row by its local autoincrement id, which queryAll
 * hands out as each item's position.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordator.ganbing728.entity.RemindRecord;
import com.lordator.ganbing728.model.RemindListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 随访提醒的本地数据库 (followup.db 的 followup 表), 列名即 updateRemindRecord 的键
 */
public class FollowupStore {
	private SQLiteOpenHelper helper;

	public FollowupStore(Context context) {
		// Schema version 1 with an empty onUpgrade.
		helper = new SQLiteOpenHelper(context, "followup.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// remindId has no unique constraint, so saving the same reminder twice gives two
				// rows.
				db.execSQL("create table if not exists followup(id integer primary key autoincrement,"
						+ "remindId varchar(50),types varchar(10),Createdate varchar(50),UpdateDate varchar(50),"
						+ "CreateUser varchar(50),Subject varchar(200),day2 varchar(20),time3 varchar(20),"
						+ "RemindTime varchar(20),Contents varchar(500),projectID varchar(50),Status varchar(10),"
						+ "Alarms varchar(50))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void saveRemindRecord(RemindRecord r) {
		ContentValues v = new ContentValues();
		v.put("remindId", r.getId());
		v.put("types", r.getType());
		v.put("Createdate", r.getCreateDate());
		v.put("UpdateDate", r.getUpdateDate());
		v.put("CreateUser", r.getCreateUser());
		v.put("Subject", r.getSubject());
		// The visit date and time go into day2 and time3, which queryAll reads back into the same
		// fields.
		v.put("day2", r.getVisitDate());
		v.put("time3", r.getVisitTime());
		v.put("RemindTime", r.getRemindTime());
		v.put("Contents", r.getContents());
		v.put("projectID", r.getProjectId());
		v.put("Status", r.getStatus());
		v.put("Alarms", r.getAlarm());
		helper.getWritableDatabase().insert("followup", null, v);
	}

	/**
	 * Each key must be a followup column name, and every value is stored as text. id is the local
	 * row id, not remindId.
	 */
	public void updateRemindRecord(int id, Map<String, String> values) {
		ContentValues v = new ContentValues();
		for (Map.Entry<String, String> e : values.entrySet()) {
			v.put(e.getKey(), e.getValue());
		}
		helper.getWritableDatabase().update("followup", v, "id=?", new String[] { id + "" });
	}

	public void deleteById(int id) {
		helper.getWritableDatabase().delete("followup", "id=?", new String[] { id + "" });
	}

	public void clearAll() {
		helper.getWritableDatabase().delete("followup", null, null);
	}

	public List queryAll() {
		// Descending id puts the most recently saved reminder first.
		Cursor c = helper.getWritableDatabase().query("followup", null, null, null, null, null, "id desc");
		List result = new ArrayList();
		while (c.moveToNext()) {
			RemindListItem r = new RemindListItem();
			// The local row id is kept as position so callers can pass it to updateRemindRecord or
			// deleteById.
			r.setPosition(c.getInt(c.getColumnIndex("id")));
			r.setId(c.getString(c.getColumnIndex("remindId")));
			r.setType(c.getString(c.getColumnIndex("types")));
			r.setCreateDate(c.getString(c.getColumnIndex("Createdate")));
			r.setUpdateDate(c.getString(c.getColumnIndex("UpdateDate")));
			r.setCreateUser(c.getString(c.getColumnIndex("CreateUser")));
			r.setSubject(c.getString(c.getColumnIndex("Subject")));
			r.setVisitDate(c.getString(c.getColumnIndex("day2")));
			r.setVisitTime(c.getString(c.getColumnIndex("time3")));
			r.setRemindTime(c.getString(c.getColumnIndex("RemindTime")));
			r.setContents(c.getString(c.getColumnIndex("Contents")));
			r.setProjectId(c.getString(c.getColumnIndex("projectID")));
			r.setStatus(c.getString(c.getColumnIndex("Status")));
			r.setAlarm(c.getString(c.getColumnIndex("Alarms")));
			result.add(r);
		}
		c.close();
		return result;
	}

	public void close() {
		helper.close();
	}
}
