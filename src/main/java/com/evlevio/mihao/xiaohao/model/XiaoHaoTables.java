package com.evlevio.mihao.xiaohao.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evlevio.mihao.xiaohao.model.ConversationModel.CallLogs.CallLogColumns;
import com.evlevio.mihao.xiaohao.model.ConversationModel.ConversationColumns.ConversationColumn;

/**
 * Tables of the per-user xh_user.db kept by XiaoHaoDbHelper.
 */
public class XiaoHaoTables
{
	/** 小号通话记录 */
	public static class CallLogTable
	{
		public enum Columns
		{
			ID("_id"), KEY("data_key"), NUMBER(CallLogColumns.NUMBER.getName()), DELETED("deleted");

			private final String columnName;

			Columns(String columnName)
			{
				this.columnName = columnName;
			}

			public String getColumnName()
			{
				return columnName;
			}
		}

		public static final String[] PROJECTION = {
				Columns.ID.getColumnName(),
				Columns.NUMBER.getColumnName(),
				CallLogColumns.DATE.getName(),
				CallLogColumns.DURATION.getName(),
				CallLogColumns.TYPE.getName()
		};

		public static void createTable(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS ctxiaohaocalllog ("
					+ Columns.ID.getColumnName() + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Columns.KEY.getColumnName() + " TEXT, "
					+ Columns.NUMBER.getColumnName() + " TEXT, "
					+ CallLogColumns.DATE.getName() + " INTEGER, "
					+ CallLogColumns.DURATION.getName() + " INTEGER, "
					+ CallLogColumns.TYPE.getName() + " INTEGER, "
					+ Columns.DELETED.getColumnName() + " INTEGER DEFAULT 0)");
		}
	}

	/** 会话与其 URI 的对应 */
	public static class ConversationUris
	{
		public static void createTable(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS ctxiaohaoconversationuri ("
					+ ConversationColumn.ID.getName() + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ ConversationColumn.THREAD_ID.getName() + " INTEGER, "
					+ "uri TEXT)");
		}
	}

	/** 会话 */
	public static class ConversationColumns
	{
		public static void createTable(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS ctxiaohaoconversation ("
					+ ConversationColumn.ID.getName() + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ ConversationColumn.THREAD_ID.getName() + " INTEGER, "
					+ ConversationColumn.DATE.getName() + " INTEGER)");
		}
	}

	/** 小号联系人 */
	public static class UserTable
	{
		public enum Columns
		{
			ID("_id"), NAME("name"), KEY("user_key"), DELETED("deleted"), SORTKEY("sort_key"),
			PINYIN2NO("pinyin2no"), CONTACT_ID("contact_id"), ADD_TIME("add_time");

			private final String columnName;

			Columns(String columnName)
			{
				this.columnName = columnName;
			}

			public String getColumnName()
			{
				return columnName;
			}
		}

		public static void createTable(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS ctxiaohaouser ("
					+ Columns.ID.getColumnName() + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Columns.NAME.getColumnName() + " TEXT, "
					+ Columns.KEY.getColumnName() + " TEXT, "
					+ Columns.DELETED.getColumnName() + " INTEGER DEFAULT 0, "
					+ Columns.SORTKEY.getColumnName() + " TEXT, "
					+ Columns.PINYIN2NO.getColumnName() + " TEXT, "
					+ Columns.CONTACT_ID.getColumnName() + " TEXT, "
					+ Columns.ADD_TIME.getColumnName() + " INTEGER)");
		}
	}

	/** 小号联系人的数据（号码等），user_id 对应 ctxiaohaouser 的 key */
	public static class UserDataTable
	{
		public enum Columns
		{
			ID("_id"), USER_ID("user_id"), MIMETYPE("mimetype"), DATA1("data1"), DATA2("data2"),
			DELETED("deleted"), ADD_TIME("add_time");

			private final String columnName;

			Columns(String columnName)
			{
				this.columnName = columnName;
			}

			public String getColumnName()
			{
				return columnName;
			}
		}

		/** Columns bound, in order, by bindValues. */
		private static final Columns[] INSERT_COLUMNS = {
				Columns.USER_ID, Columns.MIMETYPE, Columns.DATA1, Columns.DATA2, Columns.ADD_TIME
		};

		public static void createTable(SQLiteDatabase db)
		{
			db.execSQL("CREATE TABLE IF NOT EXISTS ctxiaohaouserdata ("
					+ Columns.ID.getColumnName() + " INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ Columns.USER_ID.getColumnName() + " TEXT, "
					+ Columns.MIMETYPE.getColumnName() + " TEXT, "
					+ Columns.DATA1.getColumnName() + " TEXT, "
					+ Columns.DATA2.getColumnName() + " INTEGER, "
					+ Columns.DELETED.getColumnName() + " INTEGER DEFAULT 0, "
					+ Columns.ADD_TIME.getColumnName() + " INTEGER)");
		}

		/** INSERT statement for compileStatement; its values are bound by bindValues. */
		public static String createSql()
		{
			StringBuilder names = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			for (Columns column : INSERT_COLUMNS)
			{
				if (names.length() > 0)
				{
					names.append(", ");
					marks.append(", ");
				}
				names.append(column.getColumnName());
				marks.append("?");
			}
			return "INSERT INTO ctxiaohaouserdata (" + names + ") VALUES (" + marks + ")";
		}

		/**
		 * Binds the values in the order of createSql. A missing add time is the current time; other
		 * missing values are bound as null.
		 */
		public static void bindValues(SQLiteStatement statement, ContentValues values)
		{
			statement.clearBindings();
			for (int i = 0; i < INSERT_COLUMNS.length; i++)
			{
				Object value = values.get(INSERT_COLUMNS[i].getColumnName());
				if (value == null && INSERT_COLUMNS[i] == Columns.ADD_TIME)
					value = System.currentTimeMillis();
				if (value == null)
					statement.bindNull(i + 1);
				else if (value instanceof Number)
					statement.bindLong(i + 1, ((Number) value).longValue());
				else
					statement.bindString(i + 1, value.toString());
			}
		}
	}
}
