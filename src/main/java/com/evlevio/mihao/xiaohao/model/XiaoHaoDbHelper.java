/*
 * Keeps one SQLite database per user, with call log, conversation, user and user data tables, at a
 * path built from MyApplication.userModel.callAmount, and runs the app's queries and writes
 * against it. Only one helper is held at a time: init swaps in a new one and closes the old one,
 * and getInstance creates it lazily. Deletes set a deleted flag to 1 rather than removing rows,
 * and the user queries keep only rows with deleted=0. User rows link to data rows through the
 * user's key string, not its numeric id. Each public write method ends by sending a local
 * "sys_cont_change" broadcast, which carries the new user keys only after a batch insert.
 */
package com.evlevio.mihao.xiaohao.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evlevio.mihao.common.Logger;
import com.evlevio.mihao.common.MyApplication;
import com.evlevio.mihao.common.util.StringUtils;
import com.evlevio.mihao.xiaohao.contact2.ContactLoader;
import com.evlevio.mihao.xiaohao.contact2.ContactUtils;
import com.evlevio.mihao.xiaohao.contact2.util.PinyinDigits;
import com.evlevio.mihao.xiaohao.contact2.PinyinUtil;
import com.evlevio.mihao.xiaohao.model.XiaoHaoTables.CallLogTable;
import com.evlevio.mihao.xiaohao.model.XiaoHaoTables.ConversationColumns;
import com.evlevio.mihao.xiaohao.model.XiaoHaoTables.ConversationUris;
import com.evlevio.mihao.xiaohao.model.XiaoHaoTables.UserDataTable;
import com.evlevio.mihao.xiaohao.model.XiaoHaoTables.UserTable;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class XiaoHaoDbHelper extends SQLiteOpenHelper {

    /**
     * Used for the contacts content resolver and for the local broadcasts.
     */
    private Context context;

    private XiaoHaoDbHelper(Context context, String dbName) {
        // Schema version is fixed at 1, so onCreate builds every table and onUpgrade has no
        // migration.
        super(context, dbName, null, 1);
        this.context = context;
    }

    private static XiaoHaoDbHelper sInstance;

    /**
     * Re-checks under the class lock, so two threads that both saw null from getInstance still
     * create only one helper.
     */
    private static synchronized void ensureInstance(Context context) {
        if (sInstance == null) {
            init(context);
        }
    }

    /**
     * Builds the new helper before closing the old one, so sInstance is never null between the two
     * steps; callers still holding the old helper are left with a closed one.
     */
    public static void init(Context context) {
        String dbName = MyApplication.userModel.callAmount + "/data/xh_user.db";
        XiaoHaoDbHelper previous = sInstance;
        sInstance = new XiaoHaoDbHelper(context, dbName);
        if (previous != null) {
            previous.close();
        }
    }

    /**
     * The unlocked null check skips the lock on the common path, and ensureInstance repeats the
     * check while holding it.
     */
    public static XiaoHaoDbHelper getInstance(Context context) {
        if (sInstance == null) {
            ensureInstance(context);
        }

        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Runs only when the database file is first created, so adding a table here does not reach
        // existing installs.
        CallLogTable.createTable(db);
        ConversationUris.createTable(db);
        ConversationColumns.createTable(db);
        UserTable.createTable(db);
        UserDataTable.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info(getClass().getName() + " -> onUpgrade...");
    }

    /** 查询小号日志记录  */
    public Cursor queryCallLogs(String where) {
        SQLiteDatabase db = getReadableDatabase();
        // The caller's where text is appended raw after "deleted=0 and", so it must be a complete,
        // non-empty SQL condition; rows come back newest first by date.
        String selection = CallLogTable.Columns.DELETED.getColumnName() + "=0"
                + " and " + where;
        return NBSSQLiteInstrumentation.query(db
                ,"ctxiaohaocalllog"
                ,CallLogTable.PROJECTION
                ,selection
                ,null
                ,null
                ,null
                ,"date DESC");
    }

    /**
     * row1 is bound to both placeholders, so the result is the user whose key is row1 joined with
     * each of that user's data rows; with isActivity set, the newest data rows come first.
     */
    public Cursor queryUserJoin(String row1, boolean isActivity) {
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT t1.").append(UserTable.Columns.NAME.getColumnName());
        sql.append(", t1.").append(UserTable.Columns.ID.getColumnName());
        sql.append(", t2.*");

        sql.append(" FROM ").append("ctxiaohaouser").append(" t1, ");
        sql.append("ctxiaohaouserdata").append(" t2 ");
        sql.append("WHERE t1.").append(UserTable.Columns.DELETED.getColumnName()).append("=0 AND ");
        sql.append("t2.").append(UserDataTable.Columns.DELETED.getColumnName()).append("=0 AND ");
        sql.append("t1.").append(UserTable.Columns.KEY.getColumnName())
                .append("=? AND ");
        sql.append("t2.").append(UserDataTable.Columns.USER_ID.getColumnName())
                .append("=?");
        if (isActivity) {
            sql.append(" ")
                    .append("ORDER BY ")
                    .append(UserDataTable.Columns.ADD_TIME.getColumnName())
                    .append(" DESC; ");
        } else {
            sql.append("; ");
        }
        return NBSSQLiteInstrumentation.rawQuery(db, sql.toString(), new String[]{row1, row1});
    }

    /**
     * Does a substring match on DATA1 with the escaped keyword placed inside the LIKE literal, and
     * GROUP BY returns one row per user even when several of that user's data rows match.
     */
    public Cursor searchUsersByKeyword(String keyword) {
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT t1.").append(UserTable.Columns.NAME.getColumnName());
        sql.append(", t2.").append(UserDataTable.Columns.USER_ID.getColumnName());
        sql.append(", t1.").append(UserTable.Columns.SORTKEY.getColumnName());
        sql.append(", t1.").append(UserTable.Columns.PINYIN2NO.getColumnName());
        sql.append(", t2.").append(UserDataTable.Columns.DATA1.getColumnName());
        sql.append(", t1.").append(UserTable.Columns.ID.getColumnName());
        sql.append(", t2.").append(UserDataTable.Columns.ID.getColumnName());
        sql.append(", t2.").append(UserDataTable.Columns.DATA2.getColumnName());

        sql.append(" FROM ").append("ctxiaohaouser").append(" t1, ");

        // 联系人信息
        sql.append("ctxiaohaouserdata").append(" t2 ");

        sql.append("WHERE t1.").append(UserTable.Columns.DELETED.getColumnName()).append("=0 AND ");

        sql.append("t2.").append(UserDataTable.Columns.DELETED.getColumnName()).append("=0 AND ");

        sql.append("t1.").append(UserTable.Columns.KEY.getColumnName()).append("=")
                .append("t2.").append(UserDataTable.Columns.USER_ID.getColumnName());

        sql.append(" AND t2.").append(UserDataTable.Columns.DATA1.getColumnName())
                .append(" LIKE '");
        sql.append("%").append(StringUtils.escape(keyword)).append("%' ");
        sql.append("GROUP BY t2.").append(UserDataTable.Columns.USER_ID.getColumnName()).append(";");
        return NBSSQLiteInstrumentation.rawQuery(db, sql.toString(), null);
    }

    /**
     * Does the same substring match as searchUsersByKeyword but reads only the data table,
     * returning just the matching user keys.
     */
    public Cursor searchUserIdsByData(String keyword) {
        SQLiteDatabase db = getReadableDatabase();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append(UserDataTable.Columns.USER_ID.getColumnName());
        sql.append(" FROM ").append("ctxiaohaouserdata");
        sql.append(" WHERE ").append(UserDataTable.Columns.DELETED.getColumnName()).append("=0 AND ");
        sql.append(UserDataTable.Columns.DATA1.getColumnName())
                .append(" LIKE '");
        sql.append("%").append(StringUtils.escape(keyword)).append("%' ");
        sql.append("GROUP BY ").append(UserDataTable.Columns.USER_ID.getColumnName()).append(";");
        return NBSSQLiteInstrumentation.rawQuery(db, sql.toString(), null);
    }

    /**
     * The list must be non-empty, because get(0) throws on an empty list; each id is quoted by
     * appendEscapedSQLString before it goes into the IN list.
     */
    public void markUsersDeleted(List<String> userIds) {
        SQLiteDatabase db = getWritableDatabase();
        StringBuilder sql = new StringBuilder();

        sql.append("UPDATE ").append("ctxiaohaouser")
                .append(" SET ").append(UserTable.Columns.DELETED.getColumnName()).append("=1");
        sql.append(" WHERE ").append(UserTable.Columns.KEY.getColumnName())
                .append(" in (");
        DatabaseUtils.appendEscapedSQLString(sql, userIds.get(0));
        if (userIds.size() > 1) {
            for (String userId : userIds) {
                sql.append(", ");
                DatabaseUtils.appendEscapedSQLString(sql, userId);
            }
        }
        sql.append(");");

        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql.toString());
        else
            NBSSQLiteInstrumentation.execSQL(db, sql.toString());

        // Clears the builder so it can be reused to flag the data rows of the same users.
        sql.setLength(0);
        sql.append("UPDATE ").append("ctxiaohaouserdata")
                .append(" SET ").append(UserDataTable.Columns.DELETED.getColumnName()).append("=1");
        sql.append(" WHERE ").append(UserDataTable.Columns.USER_ID.getColumnName())
                .append(" in (");
        DatabaseUtils.appendEscapedSQLString(sql, userIds.get(0));
        if (userIds.size() > 1) {
            for (String userId : userIds) {
                sql.append(", ");
                DatabaseUtils.appendEscapedSQLString(sql, userId);
            }
        }
        sql.append(");");

        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql.toString());
        else
            NBSSQLiteInstrumentation.execSQL(db, sql.toString());

        sendSyncBroadcast(null);
    }

    /**
     * Matches data rows by their own id, not by user key; the list must be non-empty for the same
     * get(0) reason.
     */
    public void markUserDataDeleted(List<ContactField> contactFields) {
        SQLiteDatabase db = getWritableDatabase();
        StringBuilder sql = new StringBuilder();

        sql.append("UPDATE ").append("ctxiaohaouserdata")
                .append(" SET ").append(UserDataTable.Columns.DELETED.getColumnName()).append("=1");
        sql.append(" WHERE ").append(UserDataTable.Columns.ID.getColumnName())
                .append(" in (");
        DatabaseUtils.appendEscapedSQLString(sql, contactFields.get(0).dataId);
        if (contactFields.size() > 1) {
            for (ContactField contactField : contactFields) {
                sql.append(", ");
                DatabaseUtils.appendEscapedSQLString(sql, contactField.dataId);
            }
        }
        sql.append(");");

        if (!(db instanceof SQLiteDatabase))
            db.execSQL(sql.toString());
        else
            NBSSQLiteInstrumentation.execSQL(db, sql.toString());

        sendSyncBroadcast(null);
    }

    /**
     * Changes only the name and matches on the ID column rather than the key; returns the number
     * of rows updated.
     */
    public int updateUser(Contact2 contact) {
        ContentValues values = new ContentValues();
        values.put(UserTable.Columns.NAME.getColumnName(), contact.name);

        SQLiteDatabase db = getWritableDatabase();

        int ret = NBSSQLiteInstrumentation.update(db
                ,"ctxiaohaouser"
                , values
                , UserTable.Columns.ID.getColumnName() + "=?"
                , new String[]{contact.getId()});

        sendSyncBroadcast(null);
        return ret;
    }

    /**
     * Works in two phases: fields that already have a data id are updated in place, and any fields
     * left over are inserted as new rows under contact.userId. For example, fields [A with dataId
     * "7", B with none] update row 7, leave one entry in valuesList, and send B to insertUserData.
     */
    public void updateUserData(Contact2 contact) {
        ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

        ArrayList<ContactField> contactFields = contact.getData().fields;
        int contactFieldsSiize = contactFields.size();
        for (int i = 0; i < contactFieldsSiize; i++) {
            ContentValues values = new ContentValues();
            // Stores the escaped value, the same form buildUserDataValues writes, so updated and
            // inserted rows match.
            values.put(UserDataTable.Columns.DATA1.getColumnName(),
                    StringUtils.escape(contactFields.get(i).value));
            valuesList.add(values);
        }

        // walk backwards so that removing entry i keeps the lower indexes aligned with their fields
        for (int i = contactFieldsSiize - 1; i >= 0; i--) {
            if (!TextUtils.isEmpty(contactFields.get(i).dataId)) {
                // Removing the entry leaves valuesList holding only fields with no data id, so its
                // size later decides whether an insert is needed.
                ContentValues values = valuesList.remove(i);
                values.put(UserDataTable.Columns.ADD_TIME.getColumnName(), System.currentTimeMillis());

                SQLiteDatabase db = getWritableDatabase();
                NBSSQLiteInstrumentation.update(db
                        ,"ctxiaohaouserdata"
                        , values
                        , UserDataTable.Columns.ID.getColumnName() + "=?"
                        , new String[]{contactFields.get(i).dataId});

                // This is the escaped value just written, and it is copied into the linked call
                // log row.
                String number = values.getAsString(UserDataTable.Columns.DATA1.getColumnName());
                db = getReadableDatabase();
                // Finds call log rows whose key equals this data id; only the first one found gets
                // the new number.
                Cursor cursor = NBSSQLiteInstrumentation.query(db
                        ,"ctxiaohaocalllog"
                        ,new String[] {CallLogTable.Columns.ID.getColumnName()}
                        ,CallLogTable.Columns.KEY.getColumnName() + "=?"
                        ,new String[] {contactFields.get(i).dataId}
                        ,null
                        ,null
                        ,null);
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        if (cursor.moveToFirst()) {
                            ContentValues logValues = new ContentValues();
                            logValues.put(CallLogTable.Columns.NUMBER.getColumnName(), number);
                            db = getWritableDatabase();
                            NBSSQLiteInstrumentation.update(db
                                    ,"ctxiaohaocalllog"
                                    , logValues
                                    , CallLogTable.Columns.ID.getColumnName() + "=?"
                                    , new String[] { cursor.getString(0)});
                        }
                    }
                    cursor.close();
                }
            }
        }

        // insertUserData sends its own broadcast, so the broadcast here covers only the case where
        // every field was an update.
        if (valuesList.size() > 0) {
            ArrayList<Contact2> contact2s = new ArrayList<Contact2>();
            contact2s.add(contact);
            insertUserData(contact2s, contact.userId);
        } else {
            sendSyncBroadcast(null);
        }
    }

    /**
     * Returns the number of data rows inserted, not the number of users.
     */
    public int saveUsers(List<Contact2> contact2s) {
        return insertUsers(contact2s);
    }

    /**
     * All users and their data rows go in one transaction. insertUser calls getWritableDatabase,
     * which returns the database that is already open, so its inserts join this transaction.
     */
    private int insertUsers(List<Contact2> contacts) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        // Compiled once and re-bound for every data row, which avoids parsing the SQL again for
        // each row.
        SQLiteStatement userDataStatement = db.compileStatement(UserDataTable.createSql());
        ArrayList<String> userIds = new ArrayList<String>();

        int count = 0;
        for (Contact2 contact : contacts) {
            String userId = insertUser(contact);
            userIds.add(userId);

            ContentValues[] contentValuesArray = buildUserDataValues(contact, userId);
            for (ContentValues contentValues : contentValuesArray) {
                UserDataTable.bindValues(userDataStatement, contentValues);
                userDataStatement.execute();
            }
            count += contentValuesArray.length;
        }

        userDataStatement.clearBindings();
        userDataStatement.close();
        // Marking the transaction successful before endTransaction is what commits the rows;
        // without it they would be rolled back.
        db.setTransactionSuccessful();
        db.endTransaction();

        // Carries the new user keys so receivers can tell which users were added.
        sendSyncBroadcast(userIds);
        return count;
    }

    /**
     * Every data row from every contact is stored under the same userId. Fields that already have
     * a data id were updated in place and are skipped.
     */
    private int insertUserData(List<Contact2> contacts, String userId) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        SQLiteStatement userDataStatement = db.compileStatement(UserDataTable.createSql());

        int count = 0;
        for (Contact2 contact : contacts) {
            ContentValues[] contentValuesArray = buildUserDataValues(contact, userId);
            for (int i = 0; i < contentValuesArray.length; i++) {
                // Index i lines up with field i because buildUserDataValues makes one entry per
                // field in field order; fields that already have a data id were updated by
                // updateUserData and are skipped.
                if (!TextUtils.isEmpty(contact.getData().fields.get(i).dataId))
                    continue;
                UserDataTable.bindValues(userDataStatement, contentValuesArray[i]);
                userDataStatement.execute();
                count++;
            }
        }

        userDataStatement.clearBindings();
        userDataStatement.close();
        db.setTransactionSuccessful();
        db.endTransaction();

        sendSyncBroadcast(null);
        return count;
    }

    /**
     * Matches any system contact whose phone number contains phoneNumber and takes the first row's
     * contact id; returns -1 when nothing matches or the cursor is null.
     */
    public long queryContactIdByPhone(String phoneNumber) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri
                , new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID}
                , ContactsContract.CommonDataKinds.Phone.NUMBER + " like ? "
                , new String[]{"%" + phoneNumber + "%"}
                , null);
        long contactId = -1;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                contactId = cursor.getLong(0);
            }
            cursor.close();
        }
        return contactId;
    }

    private String insertUser(Contact2 contact) {
        long addTime = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // Sets contact.pinyin as a side effect; the loop below turns it into the digit match key.
        contact.pinyin = StringUtils.toPinyin(ContactLoader.toSimplified(contact.name), 0);
        String contactId = contact.getId();
        // With no id, each field's value is looked up in the system contacts until one matches. If
        // none matches, contactId ends up as the string "-1"; if there are no fields, it keeps the
        // empty id.
        if (TextUtils.isEmpty(contact.getId())) {
            // 查询本地通讯录中存在的ID
            ArrayList<ContactField> contactFields = contact.getData().fields;
            long lContactId = -1;
            for (ContactField contactField : contactFields) {
                lContactId = queryContactIdByPhone(contactField.value);
                contactId = "" + lContactId;
                if (lContactId != -1)
                    break;
            }
        }

        ArrayList<PinyinToken> pinyinTokens = new ArrayList<>();
        PinyinUtil.split(contact.name, pinyinTokens);
        // The sort key is upper-cased with Locale.US so the result does not depend on the device
        // locale, then passed to prefixNonLetter.
        String sortKey = PinyinUtil.toPinyinString(pinyinTokens);

        if (!TextUtils.isEmpty(sortKey))
            sortKey = sortKey.toUpperCase(Locale.US);

        sortKey = PinyinUtil.prefixNonLetter(sortKey);

        StringBuilder matchKey = new StringBuilder();

        // Adds one PinyinDigits digit for each pinyin character.
        for (int i = 0; i < contact.pinyin.length(); i++) {
            char ch = contact.pinyin.charAt(i);
            matchKey.append(PinyinDigits.toDigit(ch));
        }

        values.put(UserTable.Columns.NAME.getColumnName(), contact.name);
        values.put(UserTable.Columns.SORTKEY.getColumnName(), sortKey);
        values.put(UserTable.Columns.PINYIN2NO.getColumnName(), matchKey.toString());
        values.put(UserTable.Columns.CONTACT_ID.getColumnName(), contactId);
        values.put(UserTable.Columns.ADD_TIME.getColumnName(), addTime);

        // PINYIN2NO was already stored without the suffix. The key is the digits plus "$" plus the
        // insert time, so if the digits were "123" the key is "123$" followed by the millisecond
        // time.
        matchKey.append("$").append(addTime);

        values.put(UserTable.Columns.KEY.getColumnName(), matchKey.toString());

        SQLiteDatabase db = getWritableDatabase();
        NBSSQLiteInstrumentation.insert(db
                ,"ctxiaohaouser"
                , UserTable.Columns.NAME.getColumnName()
                , values);

        // Returns the key, which insertUsers uses as USER_ID for this user's data rows.
        return matchKey.toString();
    }

    /**
     * Builds one row per field, in field order. All rows share the ContactData mimeType, DATA1
     * holds the escaped value and DATA2 holds the field type.
     */
    private static ContentValues[] buildUserDataValues(Contact2 contact, String userId) {
        ContentValues[] valuesArray = null;
        ContactData contactData = contact.getData();
        int size = contact.getData().fields.size();
        valuesArray = new ContentValues[size];

        for (int i = 0; i < size; i++) {
            ContentValues dataValues = new ContentValues();

            dataValues.put(UserDataTable.Columns.USER_ID.getColumnName(), userId);
            dataValues.put(UserDataTable.Columns.MIMETYPE.getColumnName(),
                    contactData.mimeType);
            dataValues.put(UserDataTable.Columns.DATA1.getColumnName(),
                    StringUtils.escape(contactData.fields.get(i).value));
            dataValues.put(UserDataTable.Columns.DATA2.getColumnName(),
                    contactData.fields.get(i).type);
            valuesArray[i] = dataValues;
        }

        return valuesArray;
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process get it;
     * "xh_userids" is added only when a key list is given.
     */
    private void sendSyncBroadcast(ArrayList<String> userIds) {
        Intent intents = new Intent("sys_cont_change");
        if (userIds != null)
            intents.putStringArrayListExtra("xh_userids", userIds);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intents);
    }
}
