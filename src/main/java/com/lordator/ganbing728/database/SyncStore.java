/*
 * Offline upload queue in the sync table, opened through SyncDbHelper. Records are added through
 * insert or its three aliases. They are read by type in queue order, removed by examineId, and
 * records of type 1 can be merged into a single JSON array.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.ganbing728.model.SyncRecord;
import com.lordator.ganbing728.util.SyncDbHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 离线待上传队列, 存在 sync.db 的 sync 表中 (SyncDbHelper)
 */
public class SyncStore {
	private SyncDbHelper helper;
	/**
	 * The last opened database handle; every method stores it here, and close uses it.
	 */
	private SQLiteDatabase db;

	public SyncStore(Context context) {
		helper = new SyncDbHelper(context);
	}

	/**
	 * The record's status goes into the type column, its type into Datatype and its id into
	 * examineId; getRecordsByType reverses this mapping.
	 */
	public void insert(SyncRecord record) {
		ContentValues v = new ContentValues();
		v.put("type", record.getStatus());
		v.put("data", record.getData());
		v.put("updatetime", record.getTime());
		v.put("Datatype", record.getType());
		v.put("projectId", record.getProjectId());
		v.put("examineId", record.getId());
		db = helper.getWritableDatabase();
		db.insert("sync", null, v);
	}

	/**
	 * save, saveSyncRecord and addSyncRecord all just call insert.
	 */
	public void save(SyncRecord record) {
		insert(record);
	}

	public void saveSyncRecord(SyncRecord record) {
		insert(record);
	}

	public void addSyncRecord(SyncRecord record) {
		insert(record);
	}

	/** 某一类型的待上传记录, 按入队顺序 */
	public List<SyncRecord> getRecordsByType(int type) {
		db = helper.getWritableDatabase();
		// The type is matched as text, and ordering by id gives queue order.
		Cursor c = db.query("sync", null, "type=?", new String[] { String.valueOf(type) }, null, null, "id");
		List<SyncRecord> list = new ArrayList<SyncRecord>();
		while (c.moveToNext()) {
			SyncRecord record = new SyncRecord();
			record.setStatus(c.getString(c.getColumnIndex("type")));
			record.setData(c.getString(c.getColumnIndex("data")));
			record.setTime(c.getString(c.getColumnIndex("updatetime")));
			record.setType(c.getString(c.getColumnIndex("Datatype")));
			record.setProjectId(c.getString(c.getColumnIndex("projectId")));
			record.setId(c.getString(c.getColumnIndex("examineId")));
			list.add(record);
		}
		c.close();
		return list;
	}

	public void deleteRecord(String examineId) {
		db = helper.getWritableDatabase();
		// Removes every queued row with this examineId, not just one.
		db.delete("sync", "examineId=?", new String[] { examineId });
	}

	/** 尚未上传的病历记录, 合成一个JSON数组 */
	public String getJsonString() {
		// Each type 1 row's data must be a JSON array, and its elements are appended in queue
		// order. For example, rows [{"a":1}] and [{"a":2},{"a":3}] give a three-element array. A
		// row whose data does not parse is skipped, and an empty queue gives "[]".
		JSONArray all = new JSONArray();
		for (SyncRecord record : getRecordsByType(1)) {
			try {
				JSONArray array = new JSONArray(record.getData());
				for (int i = 0; i < array.length(); i++) {
					all.put(array.get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return all.toString();
	}

	public void close() {
		// Does nothing if no method has opened the database yet.
		if (db != null) {
			db.close();
		}
	}
}
