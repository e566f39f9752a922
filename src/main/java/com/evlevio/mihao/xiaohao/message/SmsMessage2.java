/*
 * Plain model for one SMS row from the system inbox, or, after groupByAddress, for one
 * conversation that folds all rows from an address into a single entry. The list adapters read its
 * public fields directly.
 */
package com.evlevio.mihao.xiaohao.message;

import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony.Sms;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SmsMessage2 {
    public String messageIds;
    public String address;
    public String body;
    public long date;
    public long threadId;

    // for list view convenience
    public String contactName;
    public List<ContactPH> phoneNumber;
    public Uri uri;
    public boolean selected = false;
    public boolean read = true;
    public boolean hasDraft = false;
    /**
     * Starts at 1 for the message itself; groupByAddress adds one for each merged row.
     */
    public int count = 1;//会话消息数量
    public int unreadCount = 0;//未读消息数量

    public SmsMessage2() {
    }

    public SmsMessage2(Cursor c) {
        bindCursor(c);
    }


    public void bindCursor(Cursor c) {
        // Kept as a string so groupByAddress can join several ids with commas.
        messageIds = c.getInt(c.getColumnIndex(Sms.Inbox._ID)) + "";
        this.body = c.getString(c.getColumnIndex(Sms.Inbox.BODY));
        this.date = c.getLong(c.getColumnIndex(Sms.Inbox.DATE));
        this.threadId = c.getLong(c.getColumnIndex(Sms.Inbox.THREAD_ID));
        this.read = c.getInt(c.getColumnIndex(Sms.Inbox.READ)) != 0;
        // unreadCount starts at 0, so after one bind it is 1 for an unread row and 0 otherwise.
        if (!read) unreadCount++;
        this.address = c.getString(c.getColumnIndex(Sms.Inbox.ADDRESS));
    }

    /**
     * The first message seen for each address becomes that address's entry and is modified in
     * place, so input order decides which body and date are shown. Example: A#1 read, A#2 unread,
     * then B gives [A with count 2, read false, unreadCount 1, ids "1,2", and B].
     */
    public static ArrayList<SmsMessage2> groupByAddress(ArrayList<SmsMessage2> list) {
        ArrayList<SmsMessage2> result = new ArrayList<>();
        HashMap<String, Integer> map = new HashMap<>();
        for (SmsMessage2 sms : list) {
            if (!map.containsKey(sms.address)) {
                result.add(sms);
                // No equals override is shown, so indexOf finds this exact object, always the last
                // slot just added.
                map.put(sms.address, result.indexOf(sms));
            } else {
                int index = map.get(sms.address);
                if (!sms.read) result.get(index).read = false;
                result.get(index).count++;
                result.get(index).messageIds += "," + sms.messageIds;
                result.get(index).unreadCount += sms.unreadCount;
            }
        }
        return result;
    }
}
