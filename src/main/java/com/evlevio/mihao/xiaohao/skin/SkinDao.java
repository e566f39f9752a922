package com.evlevio.mihao.xiaohao.skin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evlevio.mihao.common.Logger;

public class SkinDao {

	private SkinDbHelper dbHelper;
	private Context context;
	
	static String TABLE_NAME = "skindb";
	
	public SkinDao(Context context){
		this.context = context;
		this.dbHelper = new SkinDbHelper(context);
	}
    /**
     * 保存皮肤,如果存在 update 
     * @param picUrl 图标链接地址
     * @param skinName 皮肤名称
     * @param skinCode 皮肤 
     * @param fontColor 字体颜色
     * @param skinType 皮肤类型
     * @param skinUrl 皮肤下载链接地址
     * @param back 选中/未选中
     */
	public void saveSkin (String picUrl,String skinName,String skinCode,String fontColor
			,String skinType,String skinUrl,String download,String back) {
		// Update or insert, keyed on skinName. The update path never writes back, so back is set
		// only when a row is inserted.
		Cursor cursor = querySkinByName(skinName);
		if (cursor.moveToFirst()) {
			int resultOfUpdate = updateSkin(picUrl, skinName, skinCode, fontColor, skinType, skinUrl, download);
			Logger.log("skincursor", "update的结果:"+resultOfUpdate);
			cursor.close();
		}else {
			// The cursor is closed on both branches before any write.
			cursor.close();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL("insert into "+ TABLE_NAME + " (picUrl,skinName,skinCode,fontColor,skinType,skinUrl,download,back) values "
					+ "(?,?,?,?,?,?,?,?) ",
					new Object[] {picUrl,skinName,skinCode,fontColor,skinType,skinUrl,download,back});
			db.close();	
		}
	}
    /**
     * 更新皮肤数据库
     * @param picUrl 图标链接地址
     * @param skinName 皮肤名称
     * @param skinCode 皮肤 
     * @param fontColor 字体颜色
     * @param skinType 皮肤类型
     * @param skinUrl 皮肤下载链接地址
	 * @return 更新的行数
     */
	public int updateSkin(String picUrl,String skinName,String skinCode,String fontColor
			,String skinType,String skinUrl,String download) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("picUrl", picUrl);
		values.put("skinName", skinName);
		values.put("skinCode", skinCode);
		values.put("fontColor", fontColor);
		values.put("skinType", skinType);
		values.put("skinUrl", skinUrl);
		values.put("download", download);
		String[] args = {skinName};
		int result = db.update(TABLE_NAME, values, "skinName = ?",args);
		return result;
	}
	
	/**
	 * 根据皮肤名查询其他内容
	 * @param skinName 皮肤名称
	 * @return cursor中对象包含: String _id,picUrl,skinName,skinCode,fontColor,skinType,
	 *         skinUrl,download,back
	 */
	public Cursor querySkinByName(String skinName) {
		// The caller owns the returned cursor and must close it.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String[] args = {skinName};
		Cursor cursor = db.query(TABLE_NAME, null, "skinName = ?", args, 
				null, null, null);
		return cursor;
	}
	
	/**
	 * 查询数据库中所有的皮肤信息
	 * @return 包含所有皮肤记录的cursor
	 */
	public Cursor querySkins() {
		// The caller owns the returned cursor and must close it. The rows come in no set order.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, 
				null, null, null, null);
		return cursor;
	}
}
