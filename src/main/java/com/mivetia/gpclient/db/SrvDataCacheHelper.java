/*
 * Stores text in table_onlinedata keyed by an integer type. In practice there is one row per type,
 * because insertData adds nothing when that type already has a row. Each method locks on the class
 * object, so clear, query and insert never interleave, and each one opens and then closes the
 * database. Callers replace data by calling clearData and then insertData.
 */
package com.mivetia.gpclient.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SrvDataCacheHelper {
	private static volatile SrvDataCacheHelper instance = null;
	private static final String TAG = "SrvDataCacheHelper";
	public static SrvDataCacheHelper getInstance() {
		if (null == instance) {
			synchronized (SrvDataCacheHelper.class) {
				if (null == instance) {
					instance = new SrvDataCacheHelper();
				}
			}
		}

		return instance;
	}
	
	public void clearData(Context mContext,int cacheType) {
		synchronized (SrvDataCacheHelper.class) {
			Log.d(TAG, "start clearData---->type:" + cacheType);
			if (null != mContext) {
				SQLiteDatabase db = AccountSqliteHelper.getInstance(mContext)
						.open();
				if (null != db && db.isOpen()) {
					db.delete("table_onlinedata",
							"type == ?",
							new String[] { String.valueOf(cacheType)});
					Log.d(TAG, "clearData");
				}
				
				AccountSqliteHelper.getInstance(mContext).closeDataBase();
			}
		}
	}

	/**
	 * Returns data_content of the nPageIndex-th row (counting from 1) of type nType. It returns ""
	 * for a null context, a non-positive argument, or too few rows.
	 */
	public String queryData(Context mContext,int nType,int nPageIndex) {
		String sresult = "";
		Cursor c = null;
		if (null == mContext) {
			return sresult;
		}
		synchronized (SrvDataCacheHelper.class) {
			SQLiteDatabase db = AccountSqliteHelper.getInstance(mContext).open();
			if (null != db && db.isOpen()) {
				try {
					if (nType > 0 && nPageIndex > 0) {
						c = db.rawQuery("SELECT * FROM table_onlinedata WHERE type == ?",
								new String[] { String.valueOf(nType) });
						if (c != null && c.getCount() >= nPageIndex
								&& !c.isAfterLast()) {
							// Converts the 1-based index to a cursor position, so nPageIndex 1
							// reads position 0.
							if (c.moveToPosition(nPageIndex - 1)) {
								sresult = c
										.getString(c
												.getColumnIndex("data_content"));
							}
						}
					}
				} finally {
					if (c != null) {
						c.close();
					}
				}
				AccountSqliteHelper.getInstance(mContext).closeDataBase();
			} else {
				Log.w(TAG, "db is closed");
			}
		}

		return sresult;
	}

	/**
	 * A null context or a null or empty result returns before locking.
	 */
	public void insertData(Context mContext, int nType, String result) {
		if (null == mContext || result == null || result.length() == 0) {
			return;
		}
		synchronized (SrvDataCacheHelper.class) {
			final SQLiteDatabase db = AccountSqliteHelper.getInstance(mContext).open();
			if (null != db && db.isOpen()) {
				boolean hasdata = false;
				Cursor c = db.rawQuery("SELECT * FROM table_onlinedata WHERE type == ?",
						new String[] { String.valueOf(nType) });
				// A count of at least 1 means this type already has a row, and the existing
				// content is left unchanged.
				if (c != null && c.getCount() >= 1 && !c.isAfterLast()) {
					Log.d(TAG, "has data");
					hasdata = true;
				}
				if (c != null) {
					c.close();
				}
				if (!hasdata) {
					try {
						Log.d(TAG, "not has data");
						db.beginTransaction();
						// A type of 0 or below inserts nothing, and the transaction ends without a
						// commit.
						if (nType > 0) {
							// Three values in column order: null first, then the type, then the
							// content.
							String sSql = "INSERT INTO table_onlinedata VALUES(null, ?, ?)";
							Object[] bindArgs = new Object[] { nType, result };
							db.execSQL(sSql, bindArgs);

							db.setTransactionSuccessful();
						}
					} finally {
						db.endTransaction();
					}
				}

			}
			AccountSqliteHelper.getInstance(mContext).closeDataBase();
		}
	}
}
