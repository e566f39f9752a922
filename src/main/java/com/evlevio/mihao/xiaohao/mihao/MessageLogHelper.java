/*
 * Creates and opens messagelogdatabase.db at version 1 with a single messagelogdb table used by
 * MessageLogDao. onCreate runs only when the database file does not exist yet. onUpgrade does
 * nothing, so raising the version leaves the existing table as it is.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlevio.mihao.common.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class MessageLogHelper extends SQLiteOpenHelper {
    /**
     * Public static and not final. The single-argument constructor reads this name and the version
     * when it is called.
     */
    public static String CallLogDBName="messagelogdatabase.db";
    public static int CallLogDBVersion=1;

    public MessageLogHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                            int version, DatabaseErrorHandler errorHandler) {
        super(context, name, factory, version, errorHandler);
    }
    public MessageLogHelper(Context context){
        super(context,CallLogDBName,null,CallLogDBVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("数据库","数据库创建了");
        // Every column except _id is VARCHAR, so flags such as ismihao are stored as text. SQLite
        // does not enforce the declared lengths.
        NBSSQLiteInstrumentation.execSQL(db,"CREATE TABLE messagelogdb (_id INTEGER PRIMARY KEY autoincrement,"
                + " name VARCHAR(20)," + " number VARCHAR(100)," + " text VARCHAR(20)," + " time VARCHAR(20)," + " callType VARCHAR(20)," + " username VARCHAR(20),"
                + " ismihao VARCHAR(20)," + " back1 VARCHAR(20)," + " back2 VARCHAR(20)," + " endtime VARCHAR(100)" + " )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
