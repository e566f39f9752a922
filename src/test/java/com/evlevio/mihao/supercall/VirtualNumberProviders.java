package com.evlevio.mihao.supercall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/** The device's call log and contacts as the supercall panels read them, held in memory. */
final class VirtualNumberProviders {

    private VirtualNumberProviders() {
    }

    /** Calls to the given numbers, answering number LIKE ? selections. */
    public static class CallLogRows extends ReadOnly {
        static String[] numbers = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {Calls._ID, Calls.NUMBER, Calls.DATE, Calls.DURATION,
                    Calls.TYPE, Calls.CACHED_NAME, Calls.CACHED_NUMBER_TYPE});
            String like = args == null ? ".*" : args[0].replace("%", ".*").replace("_", ".");
            for (int i = 0; i < numbers.length; i++) {
                if (numbers[i].matches(like)) {
                    cursor.addRow(new Object[] {i + 1, numbers[i], 0L, "65", Calls.OUTGOING_TYPE, null, 0});
                }
            }
            return cursor;
        }
    }

    /** Phone rows of name/number pairs. */
    public static class ContactRows extends ReadOnly {
        static String[][] contacts = {};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY});
            for (String[] contact : contacts) {
                cursor.addRow(new Object[] {contact[0], contact[1], contact[0]});
            }
            return cursor;
        }
    }

    abstract static class ReadOnly extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
