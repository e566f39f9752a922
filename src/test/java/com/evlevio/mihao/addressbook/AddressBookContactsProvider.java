package com.evlevio.mihao.addressbook;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The phone's address book for the tests, under com.android.contacts: raw contacts, their data
 * rows, groups (also as groups_summary) and the account settings (none) in an in-memory SQLite
 * database. Deleting as the sync adapter removes rows (a raw contact with its data); otherwise rows
 * are only flagged deleted, as the platform does.
 */
public class AddressBookContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        StringBuilder data = new StringBuilder();
        for (int i = 1; i <= 15; i++) {
            data.append(", data").append(i).append(" TEXT");
        }
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
                + " account_type TEXT, starred INTEGER DEFAULT 0, deleted INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER,"
                + " mimetype TEXT" + data + ")");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT,"
                + " title TEXT, version INTEGER DEFAULT 1, deleted INTEGER DEFAULT 0, should_sync INTEGER,"
                + " group_visible INTEGER, dirty INTEGER)");
        db.execSQL("CREATE TABLE settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT, account_type TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPathSegments().get(0);
        return "groups_summary".equals(path) ? "groups" : path;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), "_id", values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = table(uri);
        if (!"true".equals(uri.getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER))) {
            ContentValues deleted = new ContentValues();
            deleted.put("deleted", 1);
            return db.update(table, deleted, selection, selectionArgs);
        }
        if ("raw_contacts".equals(table)) {
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts"
                    + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
        }
        return db.delete(table, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
