/*
 * Reads and writes notification log rows in the noticelogdatabase table through the database from
 * NoticeLogHelper. The insert and delete methods open a writable database, run one statement and
 * close it. The query methods return a cursor over a database that is left open.
 */
package com.evlevio.mihao.xiaohao.mihao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

public class NoticeLogDao {
	private NoticeLogHelper helper;

	public NoticeLogDao(Context context) {

		helper = new NoticeLogHelper(context);
	}

	// 表内添加一条通知记录
	public void add(String imgType, String title, String content,
			String syscontent, String starttime, String isread) {
		// Values map to columns by position: imgType goes into id, content into cellphone and
		// starttime into eventtime, while the last four columns stay null.
		SQLiteDatabase db = helper.getWritableDatabase();
		// 使用execSQL进行插入操作
		db.execSQL(
				"insert into noticelogdatabase (id,title,cellphone,syscontent,eventtime,isread,ismihao,back1,back2,endtime) values (?,?,?,?,?,?,?,?,?,?) ",
				new Object[] { imgType, title, content, syscontent, starttime,
						isread, null, null, null, null });
		db.close();
	}

	// 根据eventtime删除表中的记录
	public int deleteOneBytime(String beginTime) {
		// Returns how many rows had eventtime equal to beginTime, 0 when none matched.
		SQLiteDatabase db = helper.getWritableDatabase();
		// 直接使用delete方法进行删除操作
		String whereclause = "eventtime=?";
		String whereArgs[] = { beginTime };
		int affectedRows = NBSSQLiteInstrumentation.delete(db,
				"noticelogdatabase", whereclause, whereArgs);
		db.close();
		return affectedRows;
	}

	// 根据电话号码删除表中的记录
	public int deleteOneByNumber(String number) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 直接使用delete方法进行删除操作
		String whereclause = "cellphone=?";
		String whereArgs[] = { number };
		int affectedRows = NBSSQLiteInstrumentation.delete(db,
				"noticelogdatabase", whereclause, whereArgs);
		db.close();
		return affectedRows;
	}

	// 删除表中的所有记录
	public int deleteAll() {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 直接使用delete方法进行删除操作
		int affectedRows = NBSSQLiteInstrumentation.delete(db,
				"noticelogdatabase", null, null);
		db.close();
		return affectedRows;
	}

	// 查询表中所有的记录
	public Cursor select() {
		// The returned cursor keeps the database open, so the caller must close the cursor when
		// done.
		SQLiteDatabase db = helper.getReadableDatabase();
		// 直接使用query方法进行查询操作
		Cursor cursor = NBSSQLiteInstrumentation.query(db, "noticelogdatabase",
				null, null, null, null, null, null);
		return cursor;
	}

	// 按给定条件查询表中的记录，按eventtime倒序
	public Cursor selectOneByName(String exp) {
		// exp is used as the whole WHERE clause with no bound arguments, so the caller passes a
		// complete condition.
		SQLiteDatabase db = helper.getReadableDatabase();
		// 直接使用query方法进行查询操作
		Cursor cursor = NBSSQLiteInstrumentation.query(db, "noticelogdatabase",
				null, exp, null, null, null, "eventtime desc");
		return cursor;
	}

	// 根据电话号码查询表中的记录
	public Cursor selectOneByNumber(String exp) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// 直接使用query方法进行查询操作
		String selection = "cellphone=?";
		String columns[] = null;
		String selectionArgs[] = { exp };
		Cursor cursor = NBSSQLiteInstrumentation.query(db, "noticelogdatabase",
				columns, selection, selectionArgs, null, null, null);
		return cursor;
	}
}
