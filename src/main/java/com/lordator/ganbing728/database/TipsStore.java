/*
 * Keeps health tips in a local SQLite table. insertTip flattens each HealthTip into one row of
 * text columns, and queryTips rebuilds the tips from those rows. Updates and deletes find rows by
 * the server tip id held in tipId. Every method opens the writable database itself, so no call
 * order is needed after construction, and clear removes all rows at once.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordator.ganbing728.bean.HealthTip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 健康提示的本地数据库 (tips.db 的 tips 表), 注销时清空
 */
public class TipsStore extends SQLiteOpenHelper {
	/**
	 * Last handle returned by getWritableDatabase. Each method reassigns it before use, so it
	 * carries no state from one call to the next.
	 */
	private SQLiteDatabase db;

	public TipsStore(Context context) {
		super(context, "tips.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All columns except _id are text, so sorts and Orders come back as strings. _id only
		// fixes the insertion order that queryTips sorts by.
		db.execSQL("create table if not exists tips(_id integer primary key autoincrement,tipId varchar(50),Content varchar(200),"
				+ "sorts varchar(10),Orders varchar(10),deleteflag varchar(10),Title varchar(100),TitleImage varchar(200),"
				+ "UpdateDate varchar(50),projectID varchar(50))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertTip(HealthTip tip) {
		ContentValues v = new ContentValues();
		v.put("tipId", tip.getId());
		// The Content column holds the tip's file URL, and queryTips reads it back with
		// setFileUrl.
		v.put("Content", tip.getFileUrl());
		v.put("sorts", tip.getSorts());
		v.put("Orders", tip.getOrders());
		v.put("deleteflag", tip.getDeleteFlag());
		v.put("Title", tip.getTitle());
		v.put("TitleImage", tip.getTitleImage());
		v.put("UpdateDate", tip.getUpdateDate());
		v.put("projectID", tip.getProjectId());
		db = getWritableDatabase();
		db.insert("tips", null, v);
	}

	public void updateTip(String id, Map values) {
		ContentValues v = new ContentValues();
		for (Object key : values.keySet()) {
			// Each map key is used as a column name and must be a String, or the cast throws.
			// Values are stored as their String.valueOf text, so a null value becomes the text
			// "null".
			v.put((String) key, String.valueOf(values.get(key)));
		}
		db = getWritableDatabase();
		// Every row whose tipId equals id is changed; when none match, nothing happens.
		db.update("tips", v, "tipId=?", new String[] { id });
	}

	public void updateOrders(String id, String orders) {
		ContentValues v = new ContentValues();
		v.put("Orders", orders);
		db = getWritableDatabase();
		db.update("tips", v, "tipId=?", new String[] { id });
	}

	public void deleteTip(String id) {
		db = getWritableDatabase();
		db.delete("tips", "tipId=?", new String[] { id });
	}

	public List queryTips() {
		db = getWritableDatabase();
		Cursor c = db.query("tips", null, null, null, null, null, "_id");
		List list = new ArrayList();
		while (c.moveToNext()) {
			HealthTip tip = new HealthTip();
			tip.setId(c.getString(c.getColumnIndex("tipId")));
			tip.setFileUrl(c.getString(c.getColumnIndex("Content")));
			tip.setSorts(c.getString(c.getColumnIndex("sorts")));
			tip.setOrders(c.getString(c.getColumnIndex("Orders")));
			tip.setDeleteFlag(c.getString(c.getColumnIndex("deleteflag")));
			tip.setTitle(c.getString(c.getColumnIndex("Title")));
			tip.setTitleImage(c.getString(c.getColumnIndex("TitleImage")));
			tip.setUpdateDate(c.getString(c.getColumnIndex("UpdateDate")));
			tip.setProjectId(c.getString(c.getColumnIndex("projectID")));
			list.add(tip);
		}
		c.close();
		return list;
	}

	/** 注销时清空所有健康提示 */
	public void clear() {
		db = getWritableDatabase();
		// Only the rows are deleted and the table stays. With AUTOINCREMENT, new _id values keep
		// counting past the highest one already used.
		db.delete("tips", null, null);
	}
}
