/*
 * A single, lazily created SQLite helper for the database whbitmap at version 2. Its whbmp table
 * has one name column of up to 32 characters, and WHBitmapAccess.clearAllCache deletes all its
 * rows.
 */
package com.jallaria.nnhotel.http;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WHBitmapDataBase extends SQLiteOpenHelper {
	
	private static WHBitmapDataBase whdb;

	private WHBitmapDataBase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * The context from the first call is the one the shared helper keeps; later contexts are
	 * ignored.
	 */
	public static WHBitmapDataBase getInstance(Context context) {
		if (whdb == null)
			whdb = new WHBitmapDataBase(context, "whbitmap", null, 2);
		return whdb;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table whbmp (name varchar(32))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	/**
	 * Closes the cursor before its database.
	 */
	public static void closeDB(Cursor cursor, SQLiteDatabase sdb) {
		cursor.close();
		sdb.close();
	}
}
