/*
 * Creates the SQLite database behind MessageStore with two tables: messagedb holds one summary row
 * per conversation number, and messagedb2 holds one row per message, tied to its summary through
 * _rid. Columns other than _id are declared as VARCHAR text.
 */
package com.evlevio.mihao.xiaohao.message;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlevio.mihao.common.Logger;

public class MessageDbHelper extends SQLiteOpenHelper {
    public static String DB_NAME = "messagedatabase.db";
    /**
     * onUpgrade is empty, so raising this version leaves existing tables and data exactly as they
     * are.
     */
    public static int DB_VERSION = 1;

    public MessageDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.log("数据库：：：", "数据库创建了");
        // last_sent_number is the column MessageStore matches a conversation by; last_sent_time
        // drives list ordering.
        db.execSQL("CREATE TABLE messagedb (_id INTEGER PRIMARY KEY autoincrement,                name VARCHAR(20),                sms_receive_no VARCHAR(100),                sms_receive_xh VARCHAR(100),                last_sent_number VARCHAR(100),                row_count VARCHAR(1000),                sent_timestamp VARCHAR(20),                last_sent_time VARCHAR(20),                last_sent_content VARCHAR(1000),                smsid VARCHAR(100),                back1 VARCHAR(100),                back2 VARCHAR(100)                )");
        // _rid holds a messagedb _id. SQLite applies RESTRICT, which blocks deleting a summary
        // that still has messages, only when foreign key enforcement is switched on for the
        // connection.
        db.execSQL("CREATE TABLE messagedb2 (_id INTEGER PRIMARY KEY autoincrement,                name VARCHAR(20),                sms_receive_no VARCHAR(100),                sms_receive_xh VARCHAR(100),                sent_number VARCHAR(100),                sent_time VARCHAR(1000),                sent_content VARCHAR(20),                sent_timestamp VARCHAR(20),                smsid VARCHAR(1000),                millis VARCHAR(100),                data VARCHAR(100),                edittextneed VARCHAR(1000),                type VARCHAR(100),                issendsuccess VARCHAR(100),                back1 VARCHAR(100),                back2 VARCHAR(100),                _rid VARCHAR(20),                constraint fk_messagedb_messagedb2 foreign key(_rid) references messagedb(_id),                FOREIGN KEY (_rid) REFERENCES messagedb (_id) ON DELETE RESTRICT                )");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
