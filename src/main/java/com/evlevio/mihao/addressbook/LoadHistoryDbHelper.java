/*
 * Keeps a log of load events in a local SQLite table, one row per event holding a timestamp
 * string, a type code, a count and a prior count. Each public query opens the database through the
 * helper, runs one SQL statement and maps the rows into AddressBookItem. The mapping is the same
 * everywhere: label is the time, startIndex the type, endIndex the count and count the prior
 * count. Cursor and database are closed in finally, so no connection stays open between calls.
 * Timestamps are written in a fixed-width "yyyy-MM-dd HH:mm:ss" text form, so ordering and
 * comparing TIME as text follows chronological order.
 */
package com.evlevio.mihao.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LoadHistoryDbHelper extends SQLiteOpenHelper {
    public LoadHistoryDbHelper(Context context) {
        // Database file name and schema version 1; raising the version would route to onUpgrade,
        // which currently leaves the schema untouched.
        super(context,"AddressBookLoad.db",null,1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The existence check lets onCreate run without failing when the table is already there.
        if(!tableExists(db,"LoadHistory_tb")){
            // NUMBRFORE stores the beforeNum argument of insertRecord and is read back into
            // AddressBookItem.count.
            String sql="CREATE TABLE LoadHistory_tb (TIME VARCHAR,TYPE INT,NUM INT,NUMBRFORE INT)";
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            } else {
                db.execSQL(sql);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns every row oldest first; on any exception the trace is printed and whatever rows were
     * added before the failure are returned, so callers get an empty or partial list rather than
     * null.
     */
    public List<AddressBookItem> getHistoryList(){
        List<AddressBookItem> result=new ArrayList<AddressBookItem>();
        Cursor c= null;
        SQLiteDatabase db=null;
        try {
            db = this.getReadableDatabase();
            String sql="select * from LoadHistory_tb order by TIME asc";
            if (db instanceof SQLiteDatabase) {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            } else {
                c = db.rawQuery(sql, null);
            }
            // The early return still passes through finally, so the cursor and database are
            // closed.
            if(c.getCount()==0){
                return result;
            }
            while (c.moveToNext()){
                AddressBookItem item=new AddressBookItem();
                String time=c.getString(c.getColumnIndex("TIME"));
                int type=c.getInt(c.getColumnIndex("TYPE"));
                int num=c.getInt(c.getColumnIndex("NUM"));
                int numBefore=c.getInt(c.getColumnIndex("NUMBRFORE"));
                // Same column-to-field mapping as the single-record readers below; keep them in
                // step if the schema changes.
                item.label=time;
                item.startIndex=type;
                item.endIndex=num;
                item.count=numBefore;
                result.add(item);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return result;
    }


    // type 0 counts all records
    public int countByType(int type){
        Cursor c= null;
        SQLiteDatabase db=null;
        // Stays -1 if the query fails before a row is read, letting callers tell an error apart
        // from an empty table (which yields 0).
        int count=-1;
        try {
            db  = this.getReadableDatabase();
            String sql;
            // Type 0 removes the filter, so countByType(0) counts every row while countByType(2)
            // builds "where TYPE = 2".
            if(type!=0){
                sql="select count(*) as count from LoadHistory_tb where TYPE = " + type;
            }else{
                sql="select count(*) as count from LoadHistory_tb";
            }
            if (db instanceof SQLiteDatabase) {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            } else {
                c = db.rawQuery(sql, null);
            }
            if(c.getCount()==0){
                return 0;
            }
            // count(*) produces a single row, so this loop reads one value; if there were more,
            // the last one would win.
            while (c.moveToNext()){
                count=c.getInt(c.getColumnIndex("count"));
            }
            return count;
        }catch (Exception e){
            e.printStackTrace();
            return count;
        }finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }


    public AddressBookItem getLatestByType(int type){
        Cursor c= null;
        SQLiteDatabase db=null;
        try {
            db  = this.getReadableDatabase();
            // "limit 0,1" means offset 0, one row, so together with the descending sort this picks
            // the newest row of the given type.
            String sql="select * from LoadHistory_tb where TYPE="+type+" order by TIME desc limit 0,1";
            if (db instanceof SQLiteDatabase) {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            } else {
                c = db.rawQuery(sql, null);
            }
            if(c.getCount()==0){
                return null;
            }
            while (c.moveToNext()){
                AddressBookItem item=new AddressBookItem();
                String time=c.getString(c.getColumnIndex("TIME"));
                int dbType=c.getInt(c.getColumnIndex("TYPE"));
                int num=c.getInt(c.getColumnIndex("NUM"));
                int numBefore=c.getInt(c.getColumnIndex("NUMBRFORE"));
                item.label=time;
                item.startIndex=dbType;
                item.endIndex=num;
                item.count=numBefore;
                return item;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Only reached when the cursor reported rows but yielded none; like the empty and error
        // cases it returns null.
        return null;
    }

    // latest record whose type is not 3
    public AddressBookItem getLatestRecord(){
        Cursor c= null;
        SQLiteDatabase db=null;
        try {
            db  = this.getReadableDatabase();
            // Rows of type 3 are excluded, so the result is the newest row of any other type, or
            // null if none exists or the query fails.
            String sql="select * from LoadHistory_tb where TYPE<>3 order by TIME desc limit 0,1";
            if (db instanceof SQLiteDatabase) {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, null);
            } else {
                c = db.rawQuery(sql, null);
            }
            if(c.getCount()==0){
                return null;
            }
            while (c.moveToNext()){
                AddressBookItem item=new AddressBookItem();
                String time=c.getString(c.getColumnIndex("TIME"));
                int type=c.getInt(c.getColumnIndex("TYPE"));
                int num=c.getInt(c.getColumnIndex("NUM"));
                int numBefore=c.getInt(c.getColumnIndex("NUMBRFORE"));
                item.label=time;
                item.startIndex=type;
                item.endIndex=num;
                item.count=numBefore;
                return item;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return null;
    }



    public boolean insertRecord(int type,int num,int beforeNum){
        SQLiteDatabase db=null;
        Cursor c= null;
        try {
            // Time is truncated to whole seconds, so two inserts in the same second get equal TIME
            // values and their relative order in TIME-sorted queries is not fixed.
            Date currDate = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currTime = sdf.format(currDate);
            db  = this.getWritableDatabase();
            // Values are bound as arguments rather than concatenated, and the statement writes
            // exactly one row per call.
            db.execSQL("INSERT INTO LoadHistory_tb(TIME, TYPE,NUM,NUMBRFORE) values(?, ?, ?, ?)", new Object[]{currTime, type, num,beforeNum});
            return true;
        }catch (SQLException e){
            e.printStackTrace();
            return false;
        }finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }


    /**
     * Takes the caller's open database and does not close it, because onCreate's database belongs
     * to the helper; only the cursor is closed.
     */
    public boolean tableExists(SQLiteDatabase db, String tableName)
    {
        Cursor c= null;
        boolean retValue=false;
        // A null name is treated as "no such table" instead of being passed as a bind argument.
        if (tableName == null) {
            return false;
        }
        try{

            String sql ="select count(*) as c from sqlite_master where type ='table' and name =? ";
            // The name is trimmed, so surrounding spaces in the argument do not prevent a match.
            String[] args = new String[]{tableName.trim()};
            if (db instanceof SQLiteDatabase) {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            } else {
                c = db.rawQuery(sql, args);
            }
            while (c.moveToNext())
            {
                int count = c.getInt(0);
                // sqlite_master lists each table once by name, so any positive count means the
                // table exists.
                if (count > 0) {
                    retValue= true;
                }
            }
            return retValue;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }finally {
            if(c!=null){
                c.close();
            }
        }
    }


    // latest type-2 record older than the given one
    public AddressBookItem getPreviousRecord(AddressBookItem record){
        Cursor c= null;
        SQLiteDatabase db=null;
        try {
            db  = this.getReadableDatabase();
            // TIME is compared as text, which matches time order only because every stored value
            // has the same fixed-width layout; a label that is earlier than every stored time
            // returns null.
            String sql="select * from LoadHistory_tb where TYPE=2 AND TIME<? order by TIME desc limit 0,1";
            // A null record makes this line throw inside the try, so the catch below returns null
            // rather than propagating the exception.
            String[] args = new String[]{String.valueOf(record.label)};
            if (db instanceof SQLiteDatabase) {
                c = NBSSQLiteInstrumentation.rawQuery(db, sql, args);
            } else {
                c = db.rawQuery(sql, args);
            }
            if(c.getCount()==0){
                return null;
            }
            while (c.moveToNext()){
                AddressBookItem item=new AddressBookItem();
                String time=c.getString(c.getColumnIndex("TIME"));
                int type=c.getInt(c.getColumnIndex("TYPE"));
                int num=c.getInt(c.getColumnIndex("NUM"));
                int numBefore=c.getInt(c.getColumnIndex("NUMBRFORE"));
                item.label=time;
                item.startIndex=type;
                item.endIndex=num;
                item.count=numBefore;
                return item;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return null;
    }
}
