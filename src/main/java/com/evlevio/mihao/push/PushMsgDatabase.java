/*
 * Stores received push messages in the MsgList table of PushMsgDB.db, schema version 1.
 * saveMessage keeps one row per message id by deleting rows with the same MSG_ID before it
 * inserts, and it opens and closes a writable database on every call. Errors are logged and never
 * thrown to the caller.
 */
package com.evlevio.mihao.push;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.communication.response.model.PushMsgItem;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class PushMsgDatabase extends SQLiteOpenHelper {
    private Context context;

    public PushMsgDatabase(Context context) {
        super(context, "PushMsgDB.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ITEM_ID is the only key; MSG_ID has no unique constraint, so one row per id depends on
        // the delete in saveMessage.
        String ipno_table =
            "CREATE TABLE IF NOT EXISTS MsgList ( ITEM_ID INTEGER primary key autoincrement,MSG_ID TEXT, MSG_TITLE TEXT, MSG_DETAIL TEXT, MSG_DEADLINE TEXT, MSG_LINK TEXT, MSG_LINK_TYP TEXT)";

        // For any non-null db the instanceof test is true, so the statement runs through
        // NBSSQLiteInstrumentation.execSQL.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(ipno_table);
        } else {
            NBSSQLiteInstrumentation.execSQL(db,ipno_table);
        }
    }

    /**
     * An upgrade drops the table with all stored messages and creates it again empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL("DROP TABLE IF EXISTS MsgList");
        } else {
            NBSSQLiteInstrumentation.execSQL(db, "DROP TABLE IF EXISTS MsgList");
        }
        onCreate(db);
    }

    public void saveMessage(PushMsgItem msg) {
        if (msg == null) return;
        try {
            SQLiteDatabase sdb = this.getWritableDatabase();
            try {
                // Deleting by id first means that saving the same message again replaces its row
                // instead of adding another.
                String[] conditionArgs = {msg.getId()};
                long res = 0;
                if (!(sdb instanceof SQLiteDatabase)) {
                    res = sdb.delete("MsgList", "MSG_ID=?", conditionArgs);
                } else {
                    res = NBSSQLiteInstrumentation.delete(sdb, "MsgList", "MSG_ID=?", conditionArgs);
                }
                ContentValues values = new ContentValues();
                values.put("MSG_ID", msg.getId());
                values.put("MSG_TITLE", msg.getTitle());
                values.put("MSG_DETAIL", msg.getDetail());
                values.put("MSG_DEADLINE", msg.getDeadLine());
                values.put("MSG_LINK", msg.getLink());
                values.put("MSG_LINK_TYP", msg.getLinkType());

                if (!(sdb instanceof SQLiteDatabase)) {
                    sdb.insert("MsgList", null, values);
                } else {
                    NBSSQLiteInstrumentation.insert(sdb, "MsgList", null, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("PushMsgDB", "insert ERROR:" + e.toString());
            } finally {
                sdb.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("PushMsgDB", "insert DB OPEN ERROR:" + e.toString());
        }
        return;
    }
}
