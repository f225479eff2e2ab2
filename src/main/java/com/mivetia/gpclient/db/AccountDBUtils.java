/*
 * Keeps saved name and password pairs in the account table of the shared ContentProviderDbHelper
 * database. getAccount returns every row as a map from account name to password. saveAccount
 * replaces the table contents with a single pair.
 */
package com.mivetia.gpclient.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivetia.gpclient.model.NameValue;

import java.util.HashMap;
import java.util.Map;

public class AccountDBUtils {

	public static Map<String, String> getAccount(Context context) {
		ContentProviderDbHelper dbHelper = ContentProviderDbHelper
				.getInstance(context);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String sql = "select * from " + ContentProviderDbHelper.TABLE_NAME;
		Cursor cursor = db.rawQuery(sql, null);
		Map<String, String> accountM = new HashMap<String, String>();
		while (cursor.moveToNext()) {
			String accountName = cursor.getString(cursor
					.getColumnIndex("accountName"));
			String pwd = cursor.getString(cursor.getColumnIndex("pwd"));
			// Rows with the same account name collapse to the last one read, since later puts
			// overwrite earlier ones.
			accountM.put(accountName, pwd);
		}

		cursor.close();
		db.close();
		return accountM;
	}

	public static void saveAccount(Context context, NameValue account) {
		try {
			ContentProviderDbHelper dbHelper = ContentProviderDbHelper
					.getInstance(context);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Deleting every row first makes a save replace, not add, so at most one account is
			// stored; any exception here or in the insert is printed and swallowed, so the caller
			// gets no failure signal.
			String sqlDel = " DELETE from " + ContentProviderDbHelper.TABLE_NAME;
			db.execSQL(sqlDel);

			ContentValues values = new ContentValues();
			values.put("accountName", account.getName());
			values.put("pwd", account.getValue());

			db.insert(ContentProviderDbHelper.TABLE_NAME, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
