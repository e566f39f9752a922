package com.evlevio.mihao.xiaohao.message;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evlevio.mihao.common.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话的一个收件人：系统短信库 canonical-addresses 中的号码，以及通讯录里对应的联系人。
 * 按 canonical id 缓存在进程内，refresh() 重新查一遍联系人（通讯录可能已改）。
 */
public class Recipient {
    private static final Uri CANONICAL_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-address");
    private static final Map<String, Recipient> cache = new HashMap<String, Recipient>();

    private final String address;
    private String name;
    private long contactId;

    private Recipient(String address) {
        this.address = address;
    }

    static synchronized Recipient get(Context context, String recipientId) {
        Recipient recipient = cache.get(recipientId);
        if (recipient == null) {
            recipient = new Recipient(queryAddress(context, recipientId));
            recipient.lookupContact(context);
            cache.put(recipientId, recipient);
        }
        return recipient;
    }

    public static synchronized void refresh() {
        for (Recipient recipient : cache.values()) {
            recipient.lookupContact(MyApplication.appContext);
        }
    }

    private static String queryAddress(Context context, String recipientId) {
        String address = recipientId;
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(CANONICAL_ADDRESS_URI, recipientId), new String[]{"address"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                address = cursor.getString(0);
            }
            cursor.close();
        }
        return address;
    }

    private synchronized void lookupContact(Context context) {
        name = null;
        contactId = 0;
        Cursor cursor = context.getContentResolver().query(
                Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address)),
                new String[]{ContactsContract.PhoneLookup._ID, ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = cursor.getLong(0);
                name = cursor.getString(1);
            }
            cursor.close();
        }
    }

    public String getAddress() {
        return address;
    }

    /** 联系人名字，不在通讯录中时为号码 */
    public synchronized String getName() {
        return name != null ? name : address;
    }

    /** 通讯录中的联系人；不在通讯录中时为 null */
    public synchronized Uri getUri() {
        return contactId > 0 ? ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId) : null;
    }
}
