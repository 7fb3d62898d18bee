/*
 * Stores and reads messages in the Message table of MessageDbHelper, mapping MessageRecord fields
 * to columns by name. Each method opens a writable handle into the db field and leaves it open. No
 * method catches exceptions. Callers close the handle with closeDatabase and handle failures
 * themselves.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lordator.ganbing728.model.MessageRecord;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
	private SQLiteDatabase db;
	private MessageDbHelper helper;

	public MessageDao(Context context) {
		helper = new MessageDbHelper(context);
	}

	/**
	 * Adds a row even when a message with the same asID already exists, so a repeated message is
	 * stored twice.
	 */
	public void insert(MessageRecord message) {
		ContentValues v = new ContentValues();
		v.put("asID", message.getAsId());
		v.put("CreateDate", message.getCreateDate());
		v.put("CreateTimeDate", message.getCreateTimeDate());
		v.put("notificatFlag", message.getNotificationFlag());
		v.put("Title", message.getTitle());
		v.put("Body", message.getBody());
		v.put("MessageType", message.getMessageType());
		db = helper.getWritableDatabase();
		db.insert("Message", null, v);
	}

	public void deleteById(String asId) {
		db = helper.getWritableDatabase();
		// Removes every row with this asID, since the column is not unique; a null id is bound as
		// the text null.
		db.delete("Message", "asID=?", new String[] { asId + "" });
	}

	public List queryAll() {
		db = helper.getWritableDatabase();
		// id is autoincrement, so descending order lists the latest inserted message first.
		String order = "id desc";
		Cursor c = db.query("Message", null, null, null, null, null, order);
		List result = new ArrayList();
		while (c.moveToNext()) {
			MessageRecord message = new MessageRecord();
			
			message.setAsId(c.getString(c.getColumnIndex("asID")));
			message.setCreateDate(c.getString(c.getColumnIndex("CreateDate")));
			message.setCreateTimeDate(c.getString(c.getColumnIndex("CreateTimeDate")));
			message.setNotificationFlag(c.getString(c.getColumnIndex("notificatFlag")));
			message.setTitle(c.getString(c.getColumnIndex("Title")));
			message.setBody(c.getString(c.getColumnIndex("Body")));
			message.setMessageType(c.getString(c.getColumnIndex("MessageType")));
			
			result.add(message);
		}
		c.close();
		return result;
	}

	/**
	 * Sets the flag on every row sharing this asID; an unknown asID changes nothing.
	 */
	public void updateReadFlag(String asId,String flag){
		db = helper.getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("notificatFlag", flag);
		db.update("Message", v, "asID=?", new String[]{asId});
	}
	public void closeDatabase(){
		if(db!=null){
			db.close();
		}
	}
}
