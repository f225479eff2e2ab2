/*
 * Manages one SQLite database per account, stored in a file named after an account number plus
 * ".db". A single helper is cached statically; init switches the file name and drops the cached
 * helper, while getInstance builds one on demand, deriving the name from
 * LocalAccountInfo.accountID if init was never called. open caches a writable handle and
 * closeDataBase releases it; close is a no-op. Tables for chat messages, message lists and add
 * requests exist only when Utils.isSupportImSys is true, and onUpgrade brings older files up to
 * the same schema step by step.
 */
package com.mivetia.gpclient.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.Utils;

public class ChatMessageSqliteHelper extends SQLiteOpenHelper {

	private SQLiteDatabase db;
	/**
	 * Read only when a new helper is built, so a change takes effect only once instance is
	 * cleared, as init does.
	 */
	private static String dbName = null;

	public static final int VERSION = SqLiteConstant.VERSION;
	private static final String TAG = "yiyichatdb";

	private static volatile ChatMessageSqliteHelper instance = null;

	private ChatMessageSqliteHelper(Context context) {
		super(context, dbName, null, VERSION);
	}

	/**
	 * Example: init(1001) sets the name to "1001.db" and clears instance, so the next getInstance
	 * opens that file; the old helper's open handle is not closed here.
	 */
	public static void init(long account) {
		ChatMessageSqliteHelper.dbName = account + ".db";
		ChatMessageSqliteHelper.instance = null;
	}

	public static ChatMessageSqliteHelper getInstance(Context context) {
		// Once set, the name is not re-derived, so a later change of LocalAccountInfo.accountID
		// has no effect without init.
		if(dbName == null){
			dbName = LocalAccountInfo.accountID + ".db";
		}
		if (instance == null) {
			synchronized (ChatMessageSqliteHelper.class) {
				if (instance == null) {
					instance = new ChatMessageSqliteHelper(context);
				}
			}
		}
		return instance;
	}

	public SQLiteDatabase open() throws SQLException {
		if (db == null || !this.db.isOpen()) {
			try {
				// Failures are logged and the previous handle, possibly null or closed, is
				// returned.
				db = getWritableDatabase();
			} catch (SQLiteException e) {
				Log.d(TAG, "ec:" + e.toString());
			}
		}
		return db;
	}

	/**
	 * A no-op, so only closeDataBase releases the cached handle.
	 */
	@Override
	public void close() {

	}

	public void closeDataBase() {
		if (db != null && this.db.isOpen()) {
			Log.d(TAG, "closeDataBase");
			db.close();
			db = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// When this flag is false the file gets no tables, though SQLiteOpenHelper still records
		// it as at VERSION.
		if (Utils.isSupportImSys){
			// A new database skips onUpgrade, so these statements must match what the upgrade
			// steps build; message_main_list here already has the sourcetype, sourceid,
			// sourcefrom, link and share columns that the version-5 step adds.
			db.execSQL("CREATE TABLE [chat_message] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[senderid] BIGINT,[targetid] BIGINT,[messagetype] INT,[sendtag] INT,[sendername] VARCHAR2,[senderimg] VARCHAR2,[msgcontent] TEXT,[localurl] VARCHAR2,[remotehighurl] VARCHAR2,[remotelowurl] VARCHAR2,[filesize] BIGINT,[sendtime] BIGINT);");
			db.execSQL("CREATE TABLE [message_main_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[message_id] BIGINT,[message_time] BIGINT,[message_type] INT,[message_sourcetype] INT,[message_sourceid] INT,[message_isread] INT,[message_sourcefrom] INT,[unreadnum] INT,[message_title] VARCHAR2,[message_img] VARCHAR2,[message_link] VARCHAR2,[message_share] VARCHAR2,[message_content] TEXT);");
			db.execSQL("CREATE TABLE [message_sub_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[message_id] BIGINT,[message_time] BIGINT,[message_type] INT,[message_isread] INT,[message_sourceid] INT,[unreadnum] INT,[message_title] VARCHAR2,[message_img] VARCHAR2,[message_link] VARCHAR2,[message_share] VARCHAR2,[message_content] TEXT);");
			db.execSQL("CREATE TABLE [add_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[userid] BIGINT,[time] BIGINT,[timekey] BIGINT,[result] INT,[headicon] INT,[username] VARCHAR2,[key] VARCHAR2,[des] TEXT);");
			
		}
	}

	
	private static void addColumnIfMissing(SQLiteDatabase db, String table, String column, String type) {
		Cursor c = db.rawQuery("PRAGMA table_info([" + table + "])", null);
		try {
			while (c.moveToNext()) {
				if (column.equals(c.getString(c.getColumnIndex("name")))) {
					return;
				}
			}
		} finally {
			// Runs on the early return too, so the cursor is closed in every path.
			c.close();
		}
		db.execSQL("ALTER TABLE [" + table + "] ADD COLUMN [" + column + "] " + type + ";");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if(Utils.isSupportImSys){
			Log.d(TAG, "onUpgrade");
			// The checks are not chained with else, so an old file runs every later step in order:
			// going from version 1, steps 2, 3 and 5 all run. This step makes the shorter, first
			// form of message_main_list.
			if(oldVersion < 2){
				db.execSQL("CREATE TABLE IF NOT EXISTS [message_main_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[message_id] BIGINT,[message_time] BIGINT,[message_type] INT,[message_isread] INT,[unreadnum] INT,[message_title] VARCHAR2,[message_img] VARCHAR2,[message_content] TEXT);");
				
			}
			if(oldVersion < 3){
				db.execSQL("CREATE TABLE IF NOT EXISTS [add_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[userid] BIGINT,[time] BIGINT,[timekey] BIGINT,[result] INT,[headicon] INT,[username] VARCHAR2,[key] VARCHAR2,[des] TEXT);");
				
			}
			// If message_main_list is missing, CREATE builds it complete and each
			// addColumnIfMissing finds its column; if an older table exists, CREATE is skipped and
			// the five columns are appended. message_sub_list first appears in this step.
			if(oldVersion < 5){
				
				db.execSQL("CREATE TABLE IF NOT EXISTS [message_main_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[message_id] BIGINT,[message_time] BIGINT,[message_type] INT,[message_sourcetype] INT,[message_sourceid] INT,[message_isread] INT,[message_sourcefrom] INT,[unreadnum] INT,[message_title] VARCHAR2,[message_img] VARCHAR2,[message_link] VARCHAR2,[message_share] VARCHAR2,[message_content] TEXT);");
				addColumnIfMissing(db, "message_main_list", "message_sourcetype", "INT");
				addColumnIfMissing(db, "message_main_list", "message_sourceid", "INT");
				addColumnIfMissing(db, "message_main_list", "message_sourcefrom", "INT");
				addColumnIfMissing(db, "message_main_list", "message_link", "VARCHAR2");
				addColumnIfMissing(db, "message_main_list", "message_share", "VARCHAR2");
				db.execSQL("CREATE TABLE IF NOT EXISTS [message_sub_list] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,[message_id] BIGINT,[message_time] BIGINT,[message_type] INT,[message_isread] INT,[message_sourceid] INT,[unreadnum] INT,[message_title] VARCHAR2,[message_img] VARCHAR2,[message_link] VARCHAR2,[message_share] VARCHAR2,[message_content] TEXT);");
			}
		}
		
	}
}
