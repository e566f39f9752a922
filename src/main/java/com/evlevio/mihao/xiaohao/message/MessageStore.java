/*
 * Reads and writes the two message tables from MessageDbHelper: summaries in messagedb, matched by
 * last_sent_number, and individual messages in messagedb2, matched by sent_number. Most writers
 * open the database, run one statement, close it, then broadcast com.mihao.mybroadcast with extra
 * sqlname "1" for summary changes or "2" for message changes so listeners can requery. Query
 * methods hand back open cursors the caller must close. upsertSummary decides between update and
 * insert by first querying for the address.
 */
package com.evlevio.mihao.xiaohao.message;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evlevio.mihao.common.Logger;

public class MessageStore {
    static String logDbName = "messagelogdb";
    static String logDbName2 = "messagelogdb2";
    static String idColumn = "_id";
    static String ridColumn = "_rid";
    static String lastSentNumberColumn = "last_sent_number";
    private MessageDbHelper helper;
    private Context context;

    public MessageStore(Context context) {
        this.context = context;
        helper = new MessageDbHelper(context);
    }

    /**
     * An existing row gets only row_count, last_sent_time and last_sent_content updated. Name,
     * num, sms_receive_xh, sent_timestamp, smsid and back1 are stored only on first insert, and
     * edittextNeed lands in column back2.
     */
    public void upsertSummary(String name, String num, String sms_receive_xh, String address, String row_count, String sent_timestamp
            , String date, String body, String smsid, String back1, String edittextNeed) {

        Cursor c = queryConversationByNumber(address);
        try {
            if (c.moveToFirst()) {
                Logger.log("update", ":update的结果" + updateSummary(address, date, body, row_count));
                c.close();
            } else {
                Logger.log("update", ":add");
                SQLiteDatabase db = helper.getWritableDatabase();
                db.execSQL("insert into messagedb (name,sms_receive_no,sms_receive_xh,last_sent_number,row_count,sent_timestamp,last_sent_time,last_sent_content,smsid,back1,back2) values (?,?,?,?,?,?,?,?,?,?,?) "
                        , new Object[]{name, num, sms_receive_xh, address, row_count, sent_timestamp, date, body, smsid, back1, edittextNeed});
                db.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            c.close();
        }

        Logger.log("从数据库中往表1存的一条数据", "add() called with: name = [" + name + "], sms_receive_no = [" + num + "], sms_receive_xh = ["
                + sms_receive_xh + "], last_sent_number = [" + address + "], row_count = [" + row_count + "], sent_timestamp = [" + sent_timestamp + "], last_sent_time = [" + date + "], last_sent_content = [" + body + "], smsid = [" + smsid + "], back1 = [" + back1 + "], edittextNeed = [" + edittextNeed + "]");
        // Sent on every path (update, insert or failure) so summary screens always requery.
        sendRefreshBroadcast("1");
    }

    /**
     * back1 and back2 are always written as null. Content search joins on _rid, so a message is
     * found only if _rid holds an existing messagedb _id.
     */
    public void insertDetail(String name, String num, String sms_receive_xh, String sent_number, String sent_time, String sent_content,
                             String sent_timestamp, String smsid, String millis, String data, String edittextneed, String type, String issendsuccess, String _rid,
                             String back1, String back2) {

        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("insert into messagedb2 (name,sms_receive_no,sms_receive_xh,sent_number,sent_time," +
                        "sent_content,sent_timestamp,smsid,millis,data,edittextneed,type,issendsuccess,_rid,back1,back2) " +
                        "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) "
                , new Object[]{name, num, sms_receive_xh, sent_number, sent_time, sent_content, sent_timestamp, smsid, millis, data, edittextneed, type, issendsuccess, _rid, null, null});
        db.close();
        sendRefreshBroadcast("2");
        Logger.log("从数据库中往表2存的一条数据", "addDetails() called with: name = [" + name + "], sms_receive_no = [" + num + "], sms_receive_xh = [" + sms_receive_xh + "], sent_number = [" + sent_number + "], sent_time = [" + sent_time + "], sent_content = [" + sent_content + "], sent_timestamp = [" + sent_timestamp + "], smsid = [" + smsid + "], millis = [" + millis + "], data = [" + data + "], edittextneed = [" + edittextneed + "], type = [" + type + "], issendsuccess = [" + issendsuccess + "], _rid = [" + _rid + "], back1 = [" + back1 + "], back2 = [" + back2 + "]");
    }

    /**
     * Sorting is by text, so it matches time order only when all last_sent_time values share one
     * length and format: "9" sorts after "10".
     */
    public Cursor queryConversations() {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("messagedb", null, null, null, null,
                null, "last_sent_time desc");
        return c;
    }

    public Cursor queryConversationByNumber(String number) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("messagedb", null, "last_sent_number=?",
                new String[]{number}, null, null, "last_sent_time desc");

        return c;
    }

    public Cursor queryDetailsByNumber(String number) {
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query("messagedb2", null, "sent_number" + "=?",
                new String[]{number}, null, null, "sent_time desc");

        return c;
    }

    /**
     * Removes the summary rows first, then every message for the number, and broadcasts only "1".
     * Returns the count of summary rows removed.
     */
    public int deleteConversation(String num) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = db.delete("messagedb", "last_sent_number = ? ", new String[]{num});
        db.close();
        deleteDetails(num);
        sendRefreshBroadcast("1");
        return id;
    }

    public int deleteDetails(String num) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = db.delete("messagedb2", "sent_number" + " = ? ", new String[]{num});
        db.close();
        return id;
    }

    /**
     * The keyword becomes "%keyword%" for LIKE on four columns, so "ab" matches "cabd", and any %
     * or _ the user types acts as a wildcard. The left join keeps summaries with no messages.
     * Grouping by number yields one row per conversation, ordered by number.
     */
    public Cursor searchMessages(String keyword) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String sql = "SELECT DISTINCT a._id,a.name,a.last_sent_number,a.row_count,a.last_sent_time,a.last_sent_content," +
                "a.sent_timestamp,b.sent_time,b.sent_content FROM messagedb a" +
                " left join messagedb2 b" +
                " on a._id = b._rid" +
                " where" +
                " ( a.name like ? or a.last_sent_number like ? or a.last_sent_content like ?" +
                " or b.sent_content like ? )" +
                " group by (a.last_sent_number) order by a.last_sent_number ";
        Cursor c;
        c = db.rawQuery(sql, new String[]{"%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%", "%" + keyword + "%"});
        return c;
    }

    /**
     * Returns the number of rows changed. It neither closes the database nor broadcasts;
     * upsertSummary broadcasts afterwards.
     */
    public int updateSummary(String number, String lastSentTime, String newcontent, String row_count) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("row_count", row_count);
        cv.put("last_sent_time", lastSentTime);
        cv.put("last_sent_content", newcontent);
        int id = db.update("messagedb", cv, "last_sent_number = ?", new String[]{number});
        return id;
    }

    public int deleteAllConversations() {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = db.delete("messagedb", null, null);
        db.close();
        sendRefreshBroadcast("1");
        return id;
    }

    public int deleteAllDetails() {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = db.delete("messagedb2", null, null);
        db.close();
        sendRefreshBroadcast("2");
        return id;
    }

    /**
     * Rows are matched on data alone; type and issendsuccess do not narrow the delete.
     */
    public int deleteByData(String data, String type, String issendsuccess) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int id = db.delete("messagedb2", "data =?", new String[]{data});
        sendRefreshBroadcast("2");
        return id;
    }

    /**
     * The sqlname extra tells receivers which table changed: "1" for messagedb, "2" for
     * messagedb2.
     */
    private void sendRefreshBroadcast(String s) {
        Intent intent = new Intent();
        intent.setAction("com.mihao.mybroadcast");
        intent.putExtra("sqlname", s);
        context.sendBroadcast(intent);
    }
}
