/*
 * Walks a cursor row by row, hands each row to a caller-supplied mapper and then optionally closes
 * the cursor. getColumnString reads one column of the current row by name. The two-argument
 * forEachRow always closes.
 */
package com.evlevio.mihao.common.util;

import android.database.Cursor;

public class CursorUtils {
    public static interface RowMapper {
        public static final Object SENTINEL = new Object();

        Object mapRow(Cursor cursor);
    }

    /**
     * A null cursor throws, and an empty cursor returns without calling the mapper. An exception
     * from the mapper stops the loop and is printed, not rethrown, so later rows are skipped
     * without notice. Closing is done in finally, so it still happens after an exception when
     * closeCursor is set.
     */
    public static void forEachRow(Cursor cursor, RowMapper rowMapper, boolean closeCursor) {
        if (cursor == null) {
            throw new IllegalArgumentException("cursor is null");
        }
        if (cursor.getCount() == 0) {
            if (closeCursor) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    rowMapper.mapRow(cursor);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (closeCursor) {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
    }

    public static void forEachRow(Cursor cursor, RowMapper rowMapper) {
        forEachRow(cursor, rowMapper, true);
    }

    /**
     * Returns an empty string when the column does not exist, otherwise whatever getString gives,
     * possibly null. The cursor must already be positioned on a row.
     */
    public static String getColumnString(final Cursor cursor, final String columnName) {
        final int index = cursor.getColumnIndex(columnName);
        String result = "";
        if (index >= 0) {
            result = cursor.getString(cursor.getColumnIndexOrThrow(columnName));
        }
        return result;
    }
}
