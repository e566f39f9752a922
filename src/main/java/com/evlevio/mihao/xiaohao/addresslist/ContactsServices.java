/*
 * Unbound service that loads the phone's contacts into MyApplication and loads them again whenever
 * the phone-number data changes. onCreate registers a ContentObserver on the phone data URI and
 * then calls refreshContacts. That method runs two passes over the same query, sorted by sort_key:
 * one fills contactList with same-name rows merged, and the other fills friendList with one record
 * per row after duplicates are removed. Both passes add entries to T9Index and map cleaned numbers
 * to cleaned names in extraParams, and onDestroy unregisters the observer.
 */
package com.evlevio.mihao.xiaohao.addresslist;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.annotation.Nullable;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.xiaohao.t9search.T9Index;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ContactsServices extends Service {
    /**
     * Created along with the service on the main thread, so the observer's callbacks, and the
     * refresh they trigger, run there.
     */
    private Handler handler = new Handler();
    private ContentObserver contactsObserver;
    private static ContactsServices instance = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerObserver();
        refreshContacts();
    }

    public void refreshContacts() {
        MyApplication.contactList = readPhoneContacts(MyApplication.appContext);
        MyApplication.friendList = readDistinctContacts(MyApplication.appContext);

        Logger.debug("新权限", "允许了之后开启服务-----完成" + MyApplication.contactList.size());
    }

    /**
     * 读取手机联系人
     */
    public List<CallRecord> readPhoneContacts(Context context) {
        List<CallRecord> mContacts = new ArrayList<>();

        // Each row is compared only with the previous row's name, so equal names merge only when
        // adjacent in sort_key order; for example, rows A/1, A/2, B/3 give two records, with A
        // holding numbers 1 and 2.
        String lastName = "";
        CallRecord contactdata = null;
        try {
            Cursor phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, "sort_key");
            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    do {
                        String contactname = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
                        String contactnumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                        try {
                            // The key has spaces, dashes, commas and "+86" removed, and the value
                            // has spaces, dashes and commas removed; for example, "+86 123-456"
                            // becomes "123456". A null name or number throws here, and only that
                            // row's map entry is skipped.
                            MyApplication.extraParams.put(contactnumber.replace(" ", "").replace("-", "").replace(",", "").replace("+86", ""), contactname.replace(" ", "").replace("-", "").replace(",", ""));
                        } catch (Exception e) {
                            MyApplication.isRealNameChecked = false;
                        }

                        if (lastName.equals(contactname)) {
                            // contactdata is still the record created for the previous row, so its
                            // list position is found and the new number is appended to it.
                            int index = mContacts.indexOf(contactdata);
                            CallRecord temp = mContacts.get(index);
                            temp.addNumber(contactnumber);// 号码合并
                        } else {
                            contactdata = new CallRecord(contactname, contactnumber);
                            T9Index.addEntry(contactdata.getName(), contactdata.getContactTags());
                            mContacts.add(contactdata);
                            lastName = contactdata.getName();
                        }
                    }
                    while (phoneCursor.moveToNext());
                }
                phoneCursor.close();
            }
            // Reached whenever the query and loop finish without throwing; an exception in the
            // outer block skips this line, and the method returns the records collected so far.
            MyApplication.isRealNameChecked = true;
        } catch (Exception e) {

        }
        return mContacts;
    }

    /**
     * 去除多人员号码，一人一个号码，不合并所有号
     */
    public List<CallRecord> readDistinctContacts(Context context) {
        List<CallRecord> mContacts = new ArrayList<>();
        try {
            Cursor phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, null, null, null, "sort_key");
            if (phoneCursor != null) {
                if (phoneCursor.moveToFirst()) {
                    do {
                        String contactname = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.DISPLAY_NAME));
                        String contactnumber = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
                        try {
                            MyApplication.extraParams.put(contactnumber.replace(" ", "").replace("-", "").replace(",", "").replace("+86", ""), contactname.replace(" ", "").replace("-", "").replace(",", ""));
                        } catch (Exception e) {
                            MyApplication.isRealNameChecked = false;
                        }
                        CallRecord contactdata = new CallRecord(contactname, contactnumber);
                        T9Index.addEntry(contactdata.getName(), contactdata.getContactTags());
                        mContacts.add(contactdata);
                    }
                    while (phoneCursor.moveToNext());
                }
                phoneCursor.close();
            }
            MyApplication.isRealNameChecked = true;
        } catch (Exception e) {

        }

        // The LinkedHashSet drops records that CallRecord's equals and hashCode treat as the same,
        // while keeping the order in which they first appeared.
        List<CallRecord> result = new ArrayList<>(new LinkedHashSet<>(mContacts));
        Logger.debug("去重复", result.toString());
        return result;
    }

    public void onDestroy() {
        this.unregisterObserver();
        super.onDestroy();
    }

    /*
     * 注册监听器
     */
    private void registerObserver() {
        if (contactsObserver == null) {
            contactsObserver = new ContentObserver(handler) {
                @Override
                public void onChange(boolean selfChange) {

                    MyApplication.getInstance().emptyString = "3";
                    refreshContacts();
                    super.onChange(selfChange);
                }
            };
        }
        // Passing true also reports changes under descendant URIs of the phone data URI.
        this.getContentResolver().registerContentObserver(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true, contactsObserver);
    }

    /*
     * 关闭监听器
     */

    private void unregisterObserver() {
        if (contactsObserver != null) {
            this.getContentResolver().unregisterContentObserver(contactsObserver);
        }
    }
}
