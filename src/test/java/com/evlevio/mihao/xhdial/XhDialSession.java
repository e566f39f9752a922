package com.evlevio.mihao.xhdial;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.evlevio.mihao.communication.response.Response;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** Logs a number in with an SMS code and keeps the session as the login task does; buys it a xiaohao. Phone contacts for the tests. */
final class XhDialSession {

    private XhDialSession() {
    }

    static void logInWithXiaohao(String phone, String xiaohao) {
        com.evlevio.mihao.XhTestLogin.logInWithXiaohao(phone, xiaohao);
    }

    static void check(Response response) {
        if (!response.isSuccess()) {
            throw new AssertionError(response.getResultDesc());
        }
    }

    /** Puts the given contacts (name, number pairs) in the phone's contacts provider. */
    static void phoneContacts(String... nameNumber) {
        Contacts.rows.clear();
        for (int i = 0; i < nameNumber.length; i += 2) {
            Contacts.rows.add(new String[] {String.valueOf(i / 2 + 1), nameNumber[i], nameNumber[i + 1]});
        }
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(Contacts.class).create(info);
    }

    /** The phone's contacts: Phone rows (contact_id, display_name, data1) and Contacts rows by _id. */
    public static class Contacts extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();
        private static final String[] COLUMNS = {"_id", "contact_id", "display_name", "data1", "sort_key"};

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String[] columns = projection == null ? COLUMNS : projection;
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String[] row : rows) {
                if (selection != null && selection.contains("data1") && !row[2].equals(args[0])) continue;
                if (selection != null && selection.startsWith("_id") && !selection.replaceAll("\\D", "").equals(row[0])) continue;
                Object[] values = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    switch (columns[c]) {
                        case "_id": case "contact_id": values[c] = row[0]; break;
                        case "display_name": case "sort_key": values[c] = row[1]; break;
                        case "data1": values[c] = row[2]; break;
                        default: values[c] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
