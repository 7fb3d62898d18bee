/*
 * Reads and writes case history rows of the examime table through ExamDbHelper, turning each row
 * into a CaseHistoryRecord whose Data text is also parsed by HttpUtil.parseDataXml against a list
 * of chart settings. Every query hands its cursor to fillRecords, which does the row-to-record
 * mapping. Failures are caught inside each method and show up only in the result: -1 or 0 for
 * updates and counts, an empty or partial list for queries, 0 from insertAll. Config type queries
 * also match the selected project, while countByUser and deleteAll span every project.
 */
package com.lordator.ganbing728.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lordator.ganbing728.BaseActivity;
import com.lordator.ganbing728.model.CaseHistoryRecord;
import com.lordator.ganbing728.model.ChartSetting;
import com.lordator.ganbing728.util.AppUtil;
import com.lordator.ganbing728.util.HttpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Data access for the "examime" table. Every public method opens the database itself and closes it
 * in finally, so the shared db field never stays open between calls. Lookups by examine id are
 * also filtered on ProjectID = BaseActivity.selectedProjectId.
 */
public class ExamDao {
	/**
	 * Source of database handles; each method asks it for a fresh one.
	 */
	private ExamDbHelper helper;
	/**
	 * Handle from the most recent open, kept so closeDatabase can reach it; each call overwrites
	 * it, so only the latest handle is closed.
	 */
	private SQLiteDatabase db;
	
	public ExamDao(Context context) {
		super();
		this.helper = new ExamDbHelper(context);
	}
	
	/**
	 * Copies each map entry into ContentValues as column name to String value, then updates the
	 * matching rows. Returns the count of changed rows. Returns -1 when the map is null, and no
	 * database is opened then. Also returns -1 when any step throws, for example a non-String
	 * entry failing its cast, an unknown column, or an empty map, which update rejects.
	 */
	public int updateExam(String examineId,Map values) {
		int result=-1;
		try {
			if(values!=null){
				ContentValues v = new ContentValues();
				String key=null;
				for(Iterator iter = values.keySet().iterator(); iter.hasNext();){
					key=(String)iter.next();
					Log.i("updata", "key:"+key+"\nvalue:"+(String)values.get(key));
					v.put(key, (String)values.get(key));
				}
				db=helper.getWritableDatabase();
				// Appending an empty string turns a null id into the text null, so no null reaches
				// the bind args.
				result = db.update("examime", v, "examinedataID=? and ProjectID=?", new String[]{examineId+"",BaseActivity.selectedProjectId});
			}
		} catch (Exception e) {
			result=-1;
		}finally{
			closeDatabase();
		}
		return result;
	}
	
	/**
	 * Returns the count of deleted rows, or 0 both when nothing matched and when the delete threw,
	 * so callers cannot tell those two apart.
	 */
	public int deleteByExamineId(String examineId){
		int result=0;
		try {
			db = helper.getWritableDatabase();
			result = db.delete("examime", "examinedataID=? and ProjectID=?",
					new String[] { examineId, BaseActivity.selectedProjectId });
		} catch (Exception e) {
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Appends one CaseHistoryRecord per remaining cursor row to res, copying columns by name, then
	 * parses the Data text with setting into the record's jsonData. The caller owns the cursor and
	 * closes it. An exception on any row is logged and ends the loop, leaving the records already
	 * added in res.
	 */
	private void fillRecords(Cursor c, List res, List setting) {
		try {
			while (c.moveToNext()) {
				CaseHistoryRecord rec = new CaseHistoryRecord();
				JSONObject data = new JSONObject();
				rec.setConfigType(c.getString(c.getColumnIndex("ConfigType")));
				rec.setCreateDate(c.getString(c.getColumnIndex("CreateDate")));
				rec.setItemId(c.getString(c.getColumnIndex("itemId")));
				rec.setScore(c.getString(c.getColumnIndex("score")));
				rec.setResult(c.getString(c.getColumnIndex("result")));
				rec.setUserId(c.getString(c.getColumnIndex("UserID")));
				rec.setDataType(c.getString(c.getColumnIndex("DataType")));
				rec.setNextDate(c.getString(c.getColumnIndex("nextDate")));
				rec.setProjectId(c.getString(c.getColumnIndex("ProjectID")));
				String xml = c.getString(c.getColumnIndex("Data"));
				rec.setData(xml);
				rec.setExamineDataId(c.getString(c.getColumnIndex("examinedataID")));
				rec.setUpdateDate(c.getString(c.getColumnIndex("UpdateDate")));
				data.put("ConfigType", rec.getConfigType());
				data.put("UpdateDate", rec.getUpdateDate());
				data.put("CreateDate", rec.getCreateDate());
				data.put("UserID", rec.getUserId());
				data.put("DataType", rec.getDataType());
				data.put("ProjectID", rec.getProjectId());
				data.put("Data", xml);
				data.put("ID", rec.getExamineDataId());
				// setting may be null here, because queryByExamineId passes no settings list.
				List jsonData = HttpUtil.parseDataXml(xml,rec,setting);
				rec.setJsonData(jsonData);
				res.add(rec);
			}
		} catch (Exception e) {
			AppUtil.logError(ExamDao.class, "getListData", e);
		}
	}

	/**
	 * Counts one user's rows across every project, unlike countByExamineId. count(*) yields
	 * exactly one row, so the loop assigns once; any failure leaves 0.
	 */
	public int countByUser(String userId) {
		Cursor c = null;
		int result = 0;
		try {
			db = helper.getReadableDatabase();
			StringBuilder sql = new StringBuilder();
			sql.append("select count(*) from ").append("examime");
			sql.append(" where UserID=?");
			c = db.rawQuery(sql.toString(),new String[]{userId});
			while (c.moveToNext()) {
				result = c.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
			closeDatabase();
		}
		return result;
	}

	/**
	 * Returns how many rows share this examine id in the selected project; 0 means either none or
	 * a failed query.
	 */
	public int countByExamineId(String id) {
		Cursor c = null;
		int result = 0;
		try {
			db = helper.getReadableDatabase();
			StringBuilder sql = new StringBuilder();
			sql.append("select count(*) from ").append("examime");
			sql.append(" where examinedataID=? and ProjectID=?");
			c = db.rawQuery(sql.toString(),
					new String[] { id, BaseActivity.selectedProjectId });
			while (c.moveToNext()) {
				result = c.getInt(0);
			}
		} catch (Exception e) {
		} finally {
			if (c != null) {
				c.close();
			}
			closeDatabase();
		}
		return result;
	}

	/**
	 * Builds one "ConfigType=?" placeholder per entry with a non-null data config type, then binds
	 * the case id last. For example, two valid settings give three args: two types, then
	 * selectedProjectId. Opening the database sits before the try, so a failure there reaches the
	 * caller.
	 */
	public List queryByConfigTypes(List typeList) {
		Cursor c = null;
		List result = new ArrayList();
		db = helper.getReadableDatabase();
		try {
			String sql = "select * from examime where (";
			List<String> args = new ArrayList<String>();
			ChartSetting ctmp;
			for(Iterator iter = typeList.iterator(); iter.hasNext();){
				ctmp = (ChartSetting)iter.next();
				if(ctmp==null||ctmp.getDataConfigType()==null){
					continue;
				}
				// Each accepted setting adds one placeholder: with config types 3 and 5 the text
				// so far is select * from examime where (ConfigType=? or ConfigType=? or.
				sql += "ConfigType=? or ";
				// String.valueOf binds whatever getDataConfigType returns as text, in the same
				// order as the placeholders.
				args.add(String.valueOf(ctmp.getDataConfigType()));
			}
			// drop the trailing "or"; fails when no config type was added
			sql = sql.substring(0, sql.lastIndexOf("or"));
			// With types 3 and 5 the finished text is where (ConfigType=? or ConfigType=? ) and
			// ProjectID=?, so the project id is always the last argument.
			sql += ") and ProjectID=?";
			// String.valueOf turns a null project id into the text null instead of a null bind
			// argument.
			args.add(String.valueOf(BaseActivity.selectedProjectId));
				c = db.rawQuery(sql, args.toArray(new String[0]));
				// The whole typeList goes on as parsing settings, including entries that were
				// skipped above.
				fillRecords(c, result,typeList);
		} catch (Exception e) {
			AppUtil.logError(ExamDao.class, "queryAll", e);
		} finally {
			if (c != null) {
				c.close();
			}
			closeDatabase();
		}
		return result;
	}
	/**
	 * Filters rows on dataConfigType, but parses each row's Data against a single ChartSetting
	 * carrying only configType, so the two arguments can differ. On failure the stack trace is
	 * printed and an empty or partial list is returned.
	 */
	public List queryByConfigType(String dataConfigType,String configType) {
		List result = new ArrayList();
		try {
			db = helper.getReadableDatabase();
			Cursor c = db.query("examime", null, "ConfigType=? and ProjectID=?",
					new String[]{dataConfigType,BaseActivity.selectedProjectId}, null,
					null, null);
			List setList = new ArrayList();
			ChartSetting setting = new ChartSetting();
			setting.setConfigType(configType);
			setList.add(setting);
			fillRecords(c, result, setList);
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return result;
	}
	/**
	 * Loads the rows for one examine id in the selected project and parses their Data with a null
	 * settings list.
	 */
	public List queryByExamineId(String id){
		List result = new ArrayList();
		try {
			db = helper.getReadableDatabase();
			Cursor c = db.query("examime", null, "examinedataID=? and ProjectID=?",new String[]{id,BaseActivity.selectedProjectId}, null, null,
					null);
			fillRecords(c, result,null);
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return result;
	}

	/**
	 * Writes one row from the entity, with null fields stored as SQL NULL; ProjectID comes from
	 * the entity, not the selected project. Errors are only printed, so callers get no signal.
	 */
	public void insert(CaseHistoryRecord entity) {
		try {
			ContentValues v = new ContentValues();
			v.put("examinedataID", entity.getExamineDataId());
			v.put("CreateDate", entity.getCreateDate());
			v.put("UpdateDate", entity.getUpdateDate());
			v.put("Data", entity.getData());
			v.put("ConfigType", entity.getConfigType());
			v.put("ProjectID", entity.getProjectId());
			v.put("DataType", entity.getDataType());
			v.put("UserID", entity.getUserId());
			v.put("itemId", entity.getItemId());
			v.put("result", entity.getResult());
			v.put("score", entity.getScore());
			v.put("nextDate", entity.getNextDate());
			db = helper.getWritableDatabase();
			db.insert("examime", null, v);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Inserts every record in one transaction, reusing one compiled statement rebound per row. The
	 * batch is all or nothing: it returns 1 after commit, or 0 if any row throws, and then
	 * endTransaction rolls back everything. An empty list commits nothing and returns 1. Opening
	 * the database sits outside the try, so that failure reaches the caller.
	 */
	public int insertAll(List data) {
		int result = 1;
		db = helper.getWritableDatabase();
		try {
			CaseHistoryRecord entity;
			// The column order here fixes the bind indexes below, from 1 for examinedataID to 12
			// for ProjectID; reordering a column means renumbering every bind.
			String sql = "insert into examime(examinedataID,CreateDate,UpdateDate,Data,ConfigType,DataType,UserID,itemId,result,score,nextDate,ProjectID) values(?,?,?,?,?,?,?,?,?,?,?,?)";
			SQLiteStatement statement = db.compileStatement(sql);
			db.beginTransaction();
			for (int i = 0, size = data.size(); i < size; i++) {
				entity = (CaseHistoryRecord) data.get(i);
				// The id is bound without a null check; bindString rejects null, so a record
				// without an id throws and the whole batch returns 0.
				statement.bindString(1, entity.getExamineDataId());
				// Every other null field is replaced with an empty string on the caller's own
				// record, so the list comes back modified.
				if (entity.getCreateDate() == null) {
					entity.setCreateDate("");
				}
				statement.bindString(2, entity.getCreateDate());
				if (entity.getUpdateDate() == null) {
					entity.setUpdateDate("");
				}
				statement.bindString(3, entity.getUpdateDate());
				if (entity.getData() == null) {
					entity.setData("");
				}
				statement.bindString(4, entity.getData());
				if (entity.getConfigType() == null) {
					entity.setConfigType("");
				}
				statement.bindString(5, entity.getConfigType());
				if (entity.getDataType() == null) {
					entity.setDataType("");
				}
				statement.bindString(6, entity.getDataType());
				if (entity.getUserId() == null) {
					entity.setUserId("");
				}
				statement.bindString(7, entity.getUserId());
				if (entity.getItemId() == null) {
					entity.setItemId("");
				}
				statement.bindString(8, entity.getItemId());
				if (entity.getResult() == null) {
					entity.setResult("");
				}
				statement.bindString(9, entity.getResult());
				if (entity.getScore() == null) {
					entity.setScore("");
				}
				statement.bindString(10, entity.getScore());
				if (entity.getNextDate() == null) {
					entity.setNextDate("");
				}
				statement.bindString(11, entity.getNextDate());
				if (entity.getProjectId() == null) {
					entity.setProjectId("");
				}
				statement.bindString(12, entity.getProjectId());
				statement.executeInsert();
			}
			// Reached only once every row has inserted; without this call endTransaction discards
			// the inserts.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			AppUtil.logError(ExamDao.class, "insert", e);
			result = 0;
		}finally{
			db.endTransaction();
			closeDatabase();
		}
		return result;
	}

	/**
	 * Empties the table for every project and user; errors are printed and otherwise ignored.
	 */
	public void deleteAll() {
		try {
			db = helper.getWritableDatabase();
			db.delete("examime", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * Closes whichever handle the latest call stored; does nothing if no method has opened one
	 * yet.
	 */
	public void closeDatabase() {
		if (db != null) {
			db.close();
		}
	}

}
