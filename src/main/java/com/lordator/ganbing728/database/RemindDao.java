/*
 * Manages reminder rows in the remind table of RemindDbHelper, converting between RemindRecord
 * fields and columns by name. A row can be addressed two ways: by the local autoincrement id,
 * which queryAll copies into rowId, or by remindYaoID. Each method opens a writable handle into
 * the db field, leaves it open and lets exceptions reach the caller.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lordator.ganbing728.model.RemindRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RemindDao {
	private SQLiteDatabase db;
	private RemindDbHelper helper;
	public RemindDao(Context context){
		helper=new RemindDbHelper(context);
	}
	/**
	 * Deletes every row sharing this remindYaoID, which the schema does not make unique; a null id
	 * is bound as the text null.
	 */
	public void deleteByRemindYaoId(String remindYaoId){
		db=helper.getWritableDatabase();
		db.delete("remind", "remindYaoID=?", new String[]{remindYaoId+""});
	}
	/**
	 * id is the autoincrement primary key, so at most one row is removed.
	 */
	public void deleteById(int id){
		db=helper.getWritableDatabase();
		db.delete("remind", "id=?", new String[]{id + ""});
	}

	/**
	 * Removes every reminder regardless of ProjectID.
	 */
	public void deleteAll(){
		db=helper.getWritableDatabase();
		db.delete("remind",null,null);
	}
	/**
	 * Overwrites only the Status column of the row with this local id; an unknown id changes
	 * nothing.
	 */
	public void updateStatus(int id,String status){
		db=helper.getWritableDatabase();
		ContentValues v=new ContentValues();
		v.put("Status", status);
		db.update("remind", v, "id=?", new String[]{id+""});
	}
	/**
	 * Column names must match RemindDbHelper's spelling exactly, such as Datatype and Createdate;
	 * SQLite assigns id.
	 */
	public void insert(RemindRecord remind){
		ContentValues v=new ContentValues();
		v.put("Datatype", remind.getDataType());
		v.put("remindYaoID", remind.getRemindYaoId());
		v.put("Createdate", remind.getCreateDate());
		v.put("UpdateDate", remind.getUpdateDate());
		v.put("CreateUser", remind.getCreateUser());
		v.put("BeginDate", remind.getBeginDate());
		v.put("MedTime", remind.getMedTime());
		v.put("RemindTime", remind.getRemindTime());
		v.put("Drug", remind.getDrug());
		v.put("RepeatTime", remind.getRepeatTime());
		v.put("Contents", remind.getContents());
		v.put("ProjectID", remind.getProjectId());
		v.put("Status", remind.getStatus());
		v.put("Alarm", remind.getAlarm());
		db=helper.getWritableDatabase();
		db.insert("remind", null,v);
	}
	/**
	 * Treats map keys as column names and values as Strings, so a non-String entry throws
	 * ClassCastException to the caller. A null map opens no database and changes nothing, while an
	 * empty map makes update throw.
	 */
	public void updateById(int id,Map values){
		if(values!=null){
			ContentValues v = new ContentValues();
			String key=null;
			for(Iterator iter = values.keySet().iterator(); iter.hasNext();){
				key=(String)iter.next();
				Log.i("updata", "key:"+key+"\nvalue:"+(String)values.get(key));
				v.put(key, (String)values.get(key));
			}
			db=helper.getWritableDatabase();
			db.update("remind", v,"id=?",new String[]{id+""});
		}
	}
	/**
	 * Same key-to-column copy as updateById, applied to every row with this remindYaoID.
	 */
	public void updateByRemindYaoId(String remindYaoId,Map values){
		if(values!=null){
			ContentValues v = new ContentValues();
			String key=null;
			for(Iterator iter = values.keySet().iterator(); iter.hasNext();){
				key=(String)iter.next();
				Log.i("updata", "key:"+key+"\nvalue:"+(String)values.get(key));
				v.put(key, (String)values.get(key));
			}
			db=helper.getWritableDatabase();
			db.update("remind", v,"remindYaoID=?",new String[]{remindYaoId+""});
		}
	}
	/**
	 * Reads all reminders, newest insert first by descending id, and stores id as rowId so a
	 * record can later go to updateById, updateStatus or deleteById.
	 */
	public List queryAll(){
		db=helper.getWritableDatabase();
		String order="id desc";
		Cursor c=db.query("remind", null, null, null, null, null, order);
		List result=new ArrayList();
		while(c.moveToNext()){
			RemindRecord remind=new RemindRecord();
			remind.setRowId(c.getInt(c.getColumnIndex("id")));
			remind.setDataType(c.getString(c.getColumnIndex("Datatype")));
			remind.setRemindYaoId(c.getString(c.getColumnIndex("remindYaoID")));
			remind.setCreateDate(c.getString(c.getColumnIndex("Createdate")));
			remind.setUpdateDate(c.getString(c.getColumnIndex("UpdateDate")));
			remind.setCreateUser(c.getString(c.getColumnIndex("CreateUser")));
			remind.setBeginDate(c.getString(c.getColumnIndex("BeginDate")));
			remind.setMedTime(c.getString(c.getColumnIndex("MedTime")));
			remind.setRemindTime(c.getString(c.getColumnIndex("RemindTime")));
			remind.setDrug(c.getString(c.getColumnIndex("Drug")));
			remind.setRepeatTime(c.getString(c.getColumnIndex("RepeatTime")));
			remind.setContents(c.getString(c.getColumnIndex("Contents")));
			remind.setStatus(c.getString(c.getColumnIndex("Status")));
			remind.setProjectId(c.getString(c.getColumnIndex("ProjectID")));
			remind.setAlarm(c.getString(c.getColumnIndex("Alarm")));
			result.add(remind);
		}
		c.close();
		return result;
	}

}
