/*
 * Reads and writes rows of the calllogdb table through CallLogDbHelper: one insert, deletes keyed
 * by called number, an id list or callType, and queries that return cursors ordered by beginTime,
 * newest first. Every write method opens a writable database and closes it before returning. Query
 * methods leave the database open and hand the live Cursor to the caller, who must close it.
 */
package com.evlevio.mihao.xiaohao.t9search;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 通话记录数据库操作类
 *
 *
 */
public class CallLogDao {
    /**
     * Created once per DAO; each method asks it for a fresh database handle rather than keeping
     * one.
     */
    private CallLogDbHelper dbHelper;

    public CallLogDao(Context ctx) {
        dbHelper = new CallLogDbHelper(ctx);
    }
    //初始插入，添加
    public void insertCallLog(String callednumber, String beginTime,
                              String returnid, String useCount, String callType,
                              String username, String ismihao, String endtime, String area,
                              String back2) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Values bind to the column list by position, so endtime goes last here even though it
            // comes before area and back2 among the parameters; changing either list alone would
            // put values in the wrong columns.
            db.execSQL("insert into calllogdb "
                            + "(callednumber,beginTime,returnid,useCount,callType,username,ismihao,area,back2,endtime) "
                            + "values (?,?,?,?,?,?,?,?,?,?) ",
                    new Object[] { callednumber, beginTime, returnid, useCount,
                            callType, username, ismihao, area, back2, endtime });
            db.close();
        } catch (SQLException e) {
            // Only the insert catches SQLException; a failed insert is printed and the caller gets
            // no signal.
            e.printStackTrace();
        }

    }
    public int deleteByCalledNumber(String callednumber) {
        int delete = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String selection = "callednumber=?";
        String[] args = new String[] { callednumber };
        // Returns the count of rows whose callednumber matches exactly, zero when none do.
        delete = NBSSQLiteInstrumentation.delete(db, "calllogdb", selection, args);
        db.close();
        return delete;
    }
    //批量删除通话记录
    public void deleteByIds(String ids) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // ids is a comma-separated list such as "3,7", which gives two single-row deletes on the
        // same open database; ids must not be null, and an empty string yields one element "".
        String[] arg = ids.split(",");
        for(String id : arg){
            String selection = "_id=?";
            String[] args = new String[]{id};
            NBSSQLiteInstrumentation.delete(db, "calllogdb", selection, args);
        }
        db.close();
    }
    //删除所有通话记录
    public int deleteAll(){
        int delete = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        delete = NBSSQLiteInstrumentation.delete(db, "calllogdb", null, null);
        db.close();
        return delete;
    }
    //删除所有callType为5的记录
    public int deleteCallType5(){
        int delete = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Uses the literal 5 in the clause, whereas queryCallType5 binds "5" as an argument.
        delete = NBSSQLiteInstrumentation.delete(db, "calllogdb", "callType=5", null);
        db.close();
        return delete;
    }

    //查询所有记录
    public Cursor queryAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The database stays open so the caller can read the cursor; closing the cursor is the
        // caller's job.
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "calllogdb", null, null, null, null, null, "beginTime desc");
        return cursor;
    }
    //查询所有callType为5的记录
    public Cursor queryCallType5(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "callType=?";
        String[] args = new String[] { "5" };
        Cursor cursor =  NBSSQLiteInstrumentation.query(db, "calllogdb", null, selection, args, null, null, "beginTime desc");
        return cursor;
    }

    //查询被叫号码的所有记录
    public Cursor queryByCalledNumber(String callednumber) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String selection = "callednumber=?";
        String[] args = new String[] { callednumber };
        Cursor cursor = NBSSQLiteInstrumentation.query(db, "calllogdb", null, selection, args, null, null, "beginTime desc");
        return cursor;
    }

}
