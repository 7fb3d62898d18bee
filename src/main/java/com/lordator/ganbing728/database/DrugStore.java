/*
 * Local drug list in drug.db, usually refilled by calling clearDrugs and then insertDrug for each
 * item.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lordator.ganbing728.model.DrugItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地药品列表(drug.db), 由 Drug/index 同步而来
 */
public class DrugStore extends SQLiteOpenHelper {

	public DrugStore(Context context) {
		super(context, "drug.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// drugId holds the drug's own id and is separate from the row id.
		db.execSQL("create table if not exists drug(id integer primary key autoincrement,drugId varchar(50),name varchar(100))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void clearDrugs() {
		getWritableDatabase().delete("drug", null, null);
	}

	public void insertDrug(DrugItem drug) {
		ContentValues v = new ContentValues();
		// getId is stored as drugId and getName as name.
		v.put("drugId", drug.getId());
		v.put("name", drug.getName());
		getWritableDatabase().insert("drug", null, v);
	}

	public List getDrugs() {
		List result = new ArrayList();
		// Ordering by row id returns drugs in the order they were inserted.
		Cursor c = getReadableDatabase().query("drug", null, null, null, null, null, "id");
		while (c.moveToNext()) {
			DrugItem drug = new DrugItem();
			drug.setId(c.getString(c.getColumnIndex("drugId")));
			// The name column is read back through setDrugName.
			drug.setDrugName(c.getString(c.getColumnIndex("name")));
			result.add(drug);
		}
		c.close();
		return result;
	}
}
