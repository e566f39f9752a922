/*
 * Creates the SQLite database file noticelogdatabase.db at version 1 through SQLiteOpenHelper,
 * which calls onCreate only when the file does not exist yet. onCreate builds a single table,
 * noticelogdatabase, with an autoincrement _id key. Every other notice field, including isread and
 * eventtime, is stored as VARCHAR text.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlevio.mihao.common.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class NoticeLogHelper extends SQLiteOpenHelper{
    //数据库名称
    public static String CallLogDBName = "noticelogdatabase.db";
    //数据库版本号
    public static int CallLogDBVersion = 1;
    /**
     * Uses the class-level file name and version with the default cursor factory.
     */
    public NoticeLogHelper(Context context) {
        super(context, CallLogDBName, null, CallLogDBVersion);
    }
    /**
     * Lets a caller choose another file name, cursor factory, version and error handler.
     */
    public NoticeLogHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                              int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }
    public void onCreate(SQLiteDatabase db) {
        Logger.log("数据库","数据库创建了");
        // Column names match the fields of NoticeOne plus ismihao, back1, back2 and endtime.
        String sql = "CREATE TABLE noticelogdatabase" +
                " (_id INTEGER PRIMARY KEY autoincrement," +
                " id VARCHAR(20)," +
                " title VARCHAR(100)," +
                " cellphone VARCHAR(20)," +
                " syscontent VARCHAR(900)," +
                " eventtime VARCHAR(20)," +
                " isread VARCHAR(20)," +
                " ismihao VARCHAR(20)," +
                " back1 VARCHAR(20)," +
                " back2 VARCHAR(20)," +
                " endtime VARCHAR(100)" +
                " )";
        if(db instanceof SQLiteDatabase){
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }else {
            db.execSQL(sql);
        }
    }

    /**
     * 当数据库版本号变化的时候调用
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
