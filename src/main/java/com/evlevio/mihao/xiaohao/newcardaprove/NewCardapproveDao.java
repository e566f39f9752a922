/*
 * Keeps real-name verification data in a local SQLite table reached through
 * NewCardapproveDbHelper, through one shared instance. saveCardapprove inserts a row only when the
 * number has none. Each update method first calls ensureRecord, so a row exists before one column
 * is overwritten. Lookups go through queryByUsername, and its caller has to close the returned
 * cursor.
 */
package com.evlevio.mihao.xiaohao.newcardaprove;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evlevio.mihao.common.MyApplication;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

/**
 * 新版实名认证数据库操作
 */

public class NewCardapproveDao {
    private NewCardapproveDbHelper dbHelper;
    public NewCardapproveDao(Context context){
        dbHelper = new NewCardapproveDbHelper(context);
    }
    /**
     * Built from MyApplication.appContext when this class is first loaded, so that context has to
     * be set before getInstance is first reached.
     */
    private static final NewCardapproveDao instance = new NewCardapproveDao(MyApplication.appContext);
    public static NewCardapproveDao getInstance(){
        return instance;
    }

    /**
     * Returns true only when no row held the number beforehand. true is set after the try block,
     * so an insert that throws SQLException is only logged and still reports true. An existing row
     * means nothing is written and false is returned, which is what keeps one row per number,
     * since the schema has no unique constraint.
     */
    public boolean saveCardapprove(String usernumber,String liushuinumber,String frontid,String backid,String savetime,String back1,String back2){
        boolean result = false;
        Cursor cursor = queryByUsername(usernumber);
        if(cursor.moveToFirst()){

            cursor.close();

        }else{
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.execSQL("insert into " + NewCardapproveDbHelper.TABLE_NAME + " (usernumber,liushuinumber,frontid,backid,savetime,back1,back2) " +
                        "values (?,?,?,?,?,?,?) ", new Object[]{usernumber,liushuinumber,frontid,backid,savetime,back1,back2});
                db.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }finally {
                cursor.close();
            }
            result = true;
        }
        return result;
    }

    /**
     * Overwrites liushuinumber on every row matching the number and returns the count the update
     * reports. The ""+ prefix turns a null argument into the text "null" rather than storing NULL.
     */
    public int updateLiushuiNum(String usernumber,String liushuiNum){
        ensureRecord(usernumber);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("liushuinumber",""+liushuiNum);
        int result = 0;
        if(db instanceof SQLiteDatabase) {
            result = NBSSQLiteInstrumentation.update(db, NewCardapproveDbHelper.TABLE_NAME, contentValues, "usernumber=?", new String[]{usernumber});
        }
        else{
            result = db.update(NewCardapproveDbHelper.TABLE_NAME, contentValues, "usernumber=?", new String[]{usernumber});
        }
        db.close();
        return result;
    }

    /**
     * When the lookup finds no row, saveCardapprove inserts one with empty strings in every other
     * column, so the update that follows matches a row instead of affecting none.
     */
    private void ensureRecord(String usernumber) {
        Cursor cursor = queryByUsername(usernumber);
        if(cursor.moveToFirst()){
            cursor.close();
        }else{
            try {
                saveCardapprove(usernumber,"","","","","","");
            } catch (SQLException e) {
                e.printStackTrace();
            }finally {
                cursor.close();
            }
        }
    }

    /**
     * Same steps as updateLiushuiNum, applied to frontid.
     */
    public int updateFrontId(String usernumber,String frontid){
        ensureRecord(usernumber);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("frontid",""+frontid);
        int result = 0;
        if(db instanceof SQLiteDatabase) {
        result = NBSSQLiteInstrumentation.update(db, NewCardapproveDbHelper.TABLE_NAME, contentValues, "usernumber=?", new String[]{usernumber});
        }
        else{
            result = db.update(NewCardapproveDbHelper.TABLE_NAME, contentValues, "usernumber=?", new String[]{usernumber});
        }
        db.close();
        return result;
    }

    public int updateBackId(String usernumber,String backid){
        ensureRecord(usernumber);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("backid",""+backid);
        int result = 0;
        if(db instanceof SQLiteDatabase) {
        result = NBSSQLiteInstrumentation.update(db,NewCardapproveDbHelper.TABLE_NAME,contentValues,"usernumber=?",new String[]{usernumber});
        }
        else{
            result = db.update(NewCardapproveDbHelper.TABLE_NAME, contentValues, "usernumber=?", new String[]{usernumber});
        }
        db.close();
        return result;
    }

    /**
     * savetime is the sort key of queryByUsername, so changing it can change which row
     * getLiushuiNum picks when several rows share a number.
     */
    public int updateSaveTime(String usernumber,String time){
        ensureRecord(usernumber);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("savetime",""+time);
        int result = 0;
        if(db instanceof SQLiteDatabase) {
        result = NBSSQLiteInstrumentation.update(db,NewCardapproveDbHelper.TABLE_NAME,contentValues,"usernumber=?",new String[]{usernumber});
        }
        else{
            result = db.update(NewCardapproveDbHelper.TABLE_NAME, contentValues, "usernumber=?", new String[]{usernumber});
        }
        db.close();
        return result;
    }

    /**
     * Selects every column of the number's rows, highest savetime first. savetime is text, so the
     * order is by string: "9" comes ahead of "10".
     */
    public Cursor queryByUsername(String usernumber){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        if(db instanceof SQLiteDatabase) {
         cursor = NBSSQLiteInstrumentation.query(db,NewCardapproveDbHelper.TABLE_NAME,null,"usernumber=?",new String[]{usernumber},null,null,"savetime desc");
        }
        else{
            cursor = db.query(NewCardapproveDbHelper.TABLE_NAME,null,"usernumber=?",new String[]{usernumber},null,null,"savetime desc");
        }
        return cursor;
    }

    /**
     * Reads every matching row and keeps the last, which under the descending sort is the row with
     * the lowest savetime. Index 2 is liushuinumber by column order (_id, usernumber,
     * liushuinumber). Returns "" when the number has no row.
     */
    public String getLiushuiNum(String usernumber){
        String s="";
        Cursor cursor = queryByUsername(usernumber);
        while (cursor.moveToNext()){
            s = cursor.getString(2);
        }
        cursor.close();
        return s;
    }
}
