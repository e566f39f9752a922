/*
 * Reads and writes the messagelogdb table in the database opened by MessageLogHelper. The insert
 * and each delete open a writable database, run one statement and close it. Each select opens a
 * readable database and returns the Cursor without closing anything, so the caller owns the
 * cursor. Each delete returns the number of rows removed.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class MessageLogDao {

    private MessageLogHelper helper;

    public MessageLogDao(Context context) {
        helper=new MessageLogHelper(context);
    }

    public void add(String name,String number,String text,String time) {
        SQLiteDatabase db=helper.getWritableDatabase();
        // Only name, number, text and time are filled. The other six columns are bound as null, so
        // rows added here carry a null ismihao.
        db.execSQL("insert into messagelogdb (name,number,text,time,callType,username,ismihao,back1,back2,endtime) values (?,?,?,?,?,?,?,?,?,?) ",
                new Object[]{name,number,text,time,null,null,null,null,null,null});
        db.close();
    }

    /**
     * 根据开始时间删除
     */
    public int deleteOneBytime(String beginTime){
        SQLiteDatabase db=helper.getWritableDatabase();
        String[] args = new String[] { beginTime };
        // time is a VARCHAR column, so this matches the exact string that was stored.
        int effect =NBSSQLiteInstrumentation.delete(db,"messagelogdb","time=?",args);
        db.close();
        return effect;
    }
    /**
     * 根据号码删除
     */
    public int deleteOneByNumber(String number){
        SQLiteDatabase db=helper.getWritableDatabase();
        String[] args = new String[] { number };
        int effect =NBSSQLiteInstrumentation.delete(db,"messagelogdb", "number=?", args);
        db.close();
        return effect;
    }
    /**
     * 删除所有信息
     */
    public int deleteAll(){
        SQLiteDatabase db=helper.getWritableDatabase();
        int effect = NBSSQLiteInstrumentation.delete(db,"messagelogdb", null, null);
        db.close();
        return effect;
    }
    /**
     * 删除所有米号短信(ismihao=1)
     */
    public int deleteAllMihao(){
        SQLiteDatabase db=helper.getWritableDatabase();
        // Matches rows whose ismihao equals 1. Rows inserted through add hold null there and are
        // not removed.
        int effect =NBSSQLiteInstrumentation.delete(db,"messagelogdb", "ismihao=1", null);
        db.close();
        return effect;
    }
    /**
     * 取出所有的联系人
     */
    public Cursor select(){
        SQLiteDatabase db=helper.getReadableDatabase();
        // Grouping by name yields one row per distinct name. The other columns come from one row
        // of each group, which SQLite does not pin down.
        Cursor cursor = NBSSQLiteInstrumentation.query(db,"messagelogdb", null, null, null, "name", null, null);
        return cursor;
    }
    /**
     * 查询某个联系人下所有记录
     */
    public Cursor selectOneByName(String name){
        SQLiteDatabase db=helper.getReadableDatabase();
        String[] args = new String[] { name };
        // Sorts by time as text, so "newest first" holds only if the stored time strings sort
        // lexically in chronological order.
        Cursor cursor = NBSSQLiteInstrumentation.query(db,"messagelogdb", null,"name=?",args,null,null,"time desc");
        return cursor;
    }
    /**
     * 根据号码查询
     */
    public Cursor selectOneByNumber(String number){
        SQLiteDatabase db=helper.getReadableDatabase();
        String[] args = new String[] { number };
        // No ordering is given, so rows come back in whatever order SQLite returns them.
        Cursor cursor = NBSSQLiteInstrumentation.query(db,"messagelogdb", null,"number=?",args,null,null,null);
        return cursor;
    }
}
