/*
 * Opens the changeskindatabase.db SQLite database and creates the skindb table the first time it
 * is used. The table holds one row per skin, with an autoincrement id and text columns for icon
 * URL, name, code, font colour, type, download URL, download state and selection state.
 */
package com.evlevio.mihao.xiaohao.skin;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evlevio.mihao.common.Logger;

public class SkinDbHelper extends SQLiteOpenHelper {

	public static String DB_NAME = "changeskindatabase.db";
	public static int DB_VERSION = 1;

	public SkinDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.log("数据库：：：", "数据库创建了");
		// 皮肤更换
		String sql = "CREATE TABLE skindb (_id INTEGER PRIMARY KEY autoincrement,"
				+ "                picUrl VARCHAR(100),"
				+ "                skinName VARCHAR(20),"
				+ "                skinCode VARCHAR(20),"
				+ "                fontColor VARCHAR(20),"
				+ "                skinType VARCHAR(100),"
				+ "                skinUrl VARCHAR(100),"
				+ "                download VARCHAR(20),"
				+ "                back VARCHAR(100)"
				+ "                )";
		db.execSQL(sql);

	}

	/**
	 * Upgrades do nothing, so raising DB_VERSION leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
