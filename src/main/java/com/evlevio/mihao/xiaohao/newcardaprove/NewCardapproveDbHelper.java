/*
 * Describes the local SQLite database for real-name verification data and creates its one table.
 * SQLiteOpenHelper calls onCreate when the database file is first created, and onUpgrade only when
 * DB_VERSION rises above the stored version.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlevio.mihao.common.Logger;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 新版实名认证数据库描述信息
 */

public class NewCardapproveDbHelper extends SQLiteOpenHelper{
    public static String DB_NAME = "newaprovedatabase.db";
    public static String TABLE_NAME = "newaprovedata";
    public static int DB_VERSION = 1;

    public NewCardapproveDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    //usernumber用户号码
    // liushuinumber流水号
    // savetime信息保存的时间
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("数据库","数据库创建了");
        // All data columns are text and usernumber has no unique constraint, so one row per number
        // depends on NewCardapproveDao checking before it inserts. The column order gives the
        // indexes 0 _id, 1 usernumber, 2 liushuinumber that getLiushuiNum relies on.
        String sql = "CREATE TABLE " + TABLE_NAME +" (" +
                "_id INTEGER PRIMARY KEY autoincrement, " +
                "               usernumber VARCHAR(20), " +
                "               liushuinumber VARCHAR(100), " +
                "               frontid VARCHAR(20), " +
                "               backid VARCHAR(20), " +
                "               savetime VARCHAR(100), " +
                "               back1 VARCHAR(100), " +
                "               back2 VARCHAR(100) " +
                "               )";
        if(db instanceof SQLiteDatabase) {
            NBSSQLiteInstrumentation.execSQL(db, sql);
        }
        else{
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
