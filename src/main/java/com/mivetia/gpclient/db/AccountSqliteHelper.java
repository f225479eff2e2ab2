package com.mivetia.gpclient.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's cache database (appCache.db of AppSqliteHelper, whose open/closeDataBase it uses):
 * table_appsetting, plus the download list (downloadCache, see DownloadHelper) and the cached
 * server replies (table_onlinedata, see SrvDataCacheHelper).
 */
public class AccountSqliteHelper extends AppSqliteHelper {
	private static volatile AccountSqliteHelper instance = null;

	private AccountSqliteHelper(Context context) {
		super(context);
	}

	public static AccountSqliteHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (AccountSqliteHelper.class) {
				if (instance == null) {
					instance = new AccountSqliteHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
		db.execSQL("CREATE TABLE IF NOT EXISTS downloadCache(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "id INTEGER, type INTEGER, status INTEGER, task_total_len INTEGER, task_progress_len INTEGER, "
				+ "title TEXT, des TEXT, task_url TEXT, task_local_path TEXT, task_video_local_url TEXT, "
				+ "task_icon_url TEXT, task_packagename TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_onlinedata(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "type INTEGER, data_content TEXT)");
	}
}
