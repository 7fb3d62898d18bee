/*
 * Opens the version 1 SQLite database sync.db and, on first use, creates the sync table. Each
 * auto-numbered row holds a type, a data text, an update time, a data type, a project id and an
 * examine id. SQLiteOpenHelper calls onCreate only when the database doesn't exist yet, and
 * onUpgrade does nothing.
 */
package com.lordator.ganbing728.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SyncDbHelper extends SQLiteOpenHelper {

	
    public SyncDbHelper(Context context) {
        super(context, "sync.db", null, 1);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(
                "create table if not exists sync(" +
                        "id integer primary key autoincrement," +
                        "type varchar(50),"+
                        "data varchar(1000)," +
                        "updatetime datetime," +
                        "Datatype varchar(10)," +
                        "projectId varchar(50)," +
                        "examineId varchar(50)" +
                        ")"
        );

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
    }
}
