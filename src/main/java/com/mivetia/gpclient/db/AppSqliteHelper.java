/*
 * Holds a single process-wide helper for appCache.db, created on first getInstance under
 * double-checked locking. open lazily caches a writable handle and reopens it if it was closed,
 * and closeDataBase releases it and clears the cache. close is overridden to do nothing, so only
 * closeDataBase ends the cached handle. onCreate makes table_appsetting with integer type and
 * value columns.
 */
package com.mivetia.gpclient.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;

public class AppSqliteHelper extends SQLiteOpenHelper {
	private SQLiteDatabase db;
	private static volatile AppSqliteHelper instance = null;

	private static final String DATABASE_NAME = "appCache.db";
	private static final int VERSION = 1;
	private static final String TAG = "AppSqliteHelper";

	public AppSqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
	}

	public static AppSqliteHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (AppSqliteHelper.class) {
				if (instance == null) {
					// The context of the first caller is the one kept for the helper's lifetime.
					instance = new AppSqliteHelper(context);
				}
			}
		}
		return instance;
	}

	public SQLiteDatabase open() throws SQLException {
		if (db == null || !this.db.isOpen()) {
			try {
				// A SQLiteException is swallowed, so open then returns the previous handle, which
				// may be null or closed.
				db = getWritableDatabase();
			} catch (SQLiteException e) {

			}
		}
		return db;
	}

	/**
	 * A no-op, so generic close calls leave the cached handle open.
	 */
	@Override
	public void close() {

	}

	public void closeDataBase() {
		if (db != null && this.db.isOpen()) {
			db.close();
			db = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
		String sql = "CREATE TABLE IF NOT EXISTS table_appsetting("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type INTEGER, "
				+ "value INTEGER"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade");
	}
}
