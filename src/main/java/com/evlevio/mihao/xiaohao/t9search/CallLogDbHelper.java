/*
 * Creates the local SQLite database for call-log rows, with one table, calllogdb, built on first
 * open through SQLiteOpenHelper; every column except the autoincrement _id is stored as text.
 */
package com.evlevio.mihao.xiaohao.t9search;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlevio.mihao.common.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class CallLogDbHelper extends SQLiteOpenHelper {

    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on an existing
     * database.
     */
    public static int databaseVersion = 1;
	public static String databaseName = "calllogdatabase.db";
	public CallLogDbHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

    @Override
	public void onCreate(SQLiteDatabase db) {
		Logger.log("数据库", "数据库创建了");
		String sql = "CREATE TABLE calllogdb (_id INTEGER PRIMARY KEY autoincrement,"
				+ "                callednumber VARCHAR(20),"
				+ "                beginTime VARCHAR(100),"
				+ "                returnid VARCHAR(20),"
				+ "                useCount VARCHAR(20),"
				+ "                callType VARCHAR(20),"
				+ "                username VARCHAR(20),"
				+ "                ismihao VARCHAR(20),"
				+ "                area VARCHAR(20),"
				+ "                back2 VARCHAR(20),"
				+ "                endtime VARCHAR(100)"
				+ "                )";
		// Any non-null db passes this instanceof test, so the statement runs through
		// NBSSQLiteInstrumentation.execSQL.
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(sql);
		} else {
			NBSSQLiteInstrumentation.execSQL(db,sql);
		}
    }

    /**
     * Empty, so an upgrade leaves the existing calllogdb table and its rows as they are.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
