/*
 * Opens account_provider.db through one shared helper built on the first getInstance with
 * double-checked locking. onCreate makes the account table with id, accountName and pwd columns
 * that AccountDBUtils reads and writes. onUpgrade does nothing at version 1.
 */
package com.mivetia.gpclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ContentProviderDbHelper extends android.database.sqlite.SQLiteOpenHelper {
	private static volatile ContentProviderDbHelper instance;
	private static String DATABASE_NAME = "account_provider.db";
	private static final int VERSION = 1;

	/**
	 * Public so AccountDBUtils targets the same table in its queries.
	 */
	public static final String TABLE_NAME = "account";

	public ContentProviderDbHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	public static ContentProviderDbHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (ContentProviderDbHelper.class) {
				if (instance == null) {
					// The first caller's context is kept for the helper's lifetime.
					instance = new ContentProviderDbHelper(context);
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table if not exists " + TABLE_NAME
				+ "(id integer primary key,accountName text,pwd text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
