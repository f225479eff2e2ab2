/*
 * Stores download tasks as rows of the "downloadCache" table in the database that
 * AccountSqliteHelper opens. Each method opens that database, does one delete, query, update or
 * insert, and then calls closeDataBase. Rows are matched by the pair of task id and task type. The
 * query method rebuilds every row into a DownloadTask and calls updateData on each. A null Context
 * makes every method do nothing, and query then returns an empty list.
 */
package com.mivetia.gpclient.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivetia.gpclient.model.DownloadTask;

import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {
	private static final String TAG = "yiyidb";
	/**
	 * volatile makes a thread that sees a non-null instance in getInstance also see it fully
	 * constructed.
	 */
	private static volatile DownloadHelper instance = null;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two racing threads from each creating one.
	 */
	public static DownloadHelper getInstance() {
		if (null == instance) {
			synchronized (DownloadHelper.class) {
				if (null == instance) {
					instance = new DownloadHelper();
				}
			}
		}

		return instance;
	}
	
	/**
	 * Numbers become selection strings by concatenation, so id 42 and type 1 give the arguments
	 * "42" and "1". Any exception is logged and swallowed, and the finally block closes the
	 * database on both paths.
	 */
	public void delItem(Context mContext,DownloadTask item) {
		if (null != mContext) {
			SQLiteDatabase db = AccountSqliteHelper.getInstance(mContext).open();
			try {
				if (null != db) {
					if (db.isOpen()) {
						// result is the number of rows removed, which is 0 when no row has both
						// this id and this type.
						int result = db.delete("downloadCache",
								"id=? AND type=?",
										new String[]{item.getId() + "", item.getTaskType() + ""});
						Log.d(TAG, "delDownloadTaskItem result:" + result);
					}
				}
			} catch (Exception e) {
				Log.d(TAG, "update exception");
			}finally{
				AccountSqliteHelper.getInstance(mContext).closeDataBase();
			}
		}
	}

	/**
	 * A failure partway through the rows is logged, and the list keeps the tasks already added
	 * before it.
	 */
	public List<DownloadTask> query(Context mContext) {
		List<DownloadTask> itemlist = new ArrayList<DownloadTask>();
		if (null != mContext) {
			SQLiteDatabase db = AccountSqliteHelper.getInstance(mContext).open();
			if (null != db && db.isOpen()) {
				// "_id" is selected but never copied into the task.
				String[] columns = { "_id",
						"id", 
						"type",
						"status",
						"task_total_len",
						"task_progress_len",
						"title",
						"des",
						"task_url",
						"task_local_path",
						"task_video_local_url",
						"task_icon_url",
						"task_packagename"};
				// With no selection and no ordering, every row in the table comes back.
				Cursor cursor = db.query(
						"downloadCache",
						columns, null, null, null, null, null,null);
				try {
					while (cursor.moveToNext()) {
						DownloadTask item = new DownloadTask();
						item.setId(cursor.getLong(cursor
								.getColumnIndex("id")));
						
						item.setTaskType(cursor.getInt(cursor
								.getColumnIndex("type")));
						
						
						item.setTaskStatus(cursor.getInt(cursor
								.getColumnIndex("status")));
						
						
						
						item.setTotalLen(cursor.getLong(cursor
								.getColumnIndex("task_total_len")));
						
						item.setDownloadProgress(cursor.getLong(cursor
								.getColumnIndex("task_progress_len")));
						
						item.setTitle(cursor.getString(cursor
								.getColumnIndex("title")));
						
						item.setDes(cursor.getString(cursor
								.getColumnIndex("des")));
						
						item.setObjUrl(cursor.getString(cursor
								.getColumnIndex("task_url")));
						
						item.setStrLocalFile(cursor.getString(cursor
								.getColumnIndex("task_local_path")));
						
						
						item.setLocalVideoUrl(cursor.getString(cursor
								.getColumnIndex("task_video_local_url")));
						
						item.setIconUrl(cursor.getString(cursor
								.getColumnIndex("task_icon_url")));
						
						// The task key is read from the task_packagename column.
						item.setTaskKey(cursor.getString(cursor
								.getColumnIndex("task_packagename")));

						Log.d(TAG, item.toString());
						// updateData runs only after all fields are set, so it sees the whole row.
						item.updateData();
						itemlist.add(item);
					}
				} catch (Exception e) {
					Log.d(TAG, "exception occur");
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			} else {
				Log.d(TAG, "db is null or closed");
			}
			// Runs only after the finally block has closed the cursor.
			AccountSqliteHelper.getInstance(mContext).closeDataBase();
		}

		return itemlist;
	}

	/**
	 * Rewrites only lengths, status and local paths, so title, description, URLs, icon and key
	 * keep their inserted values. The row must already exist: matching zero rows is only logged.
	 */
	public void update(Context mContext, DownloadTask TaskItem) {
		if (null != mContext) {
			SQLiteDatabase db = AccountSqliteHelper.getInstance(mContext).open();
			try {
				if (null != db && db.isOpen()) {
					ContentValues cv = new ContentValues();
					cv.put("task_total_len", TaskItem.getTotalLen());
					cv.put("task_progress_len", TaskItem.getDownloadProgress());
					// Passes false, the same argument insert uses, so both methods store the path
					// in the same form.
					cv.put("task_local_path",TaskItem.getLocalCacheFilePath(false));
					cv.put("task_video_local_url",TaskItem.getLocalVideoUrl());
					cv.put("status",TaskItem.getTaskStatus());

					int result = db.update(
							"downloadCache",
							cv,
							"id=? AND type=?",
									new String[]{TaskItem.getId() + "", TaskItem.getTaskType() + ""});
					Log.d(TAG, "update result:" + result);

				}
			} catch (Exception e) {
				Log.d(TAG, "update exception");
			}
			AccountSqliteHelper.getInstance(mContext).closeDataBase();
		}
	}

	/**
	 * Writes every column except _id inside a transaction. An exception skips
	 * setTransactionSuccessful, so the row is rolled back and the exception reaches the caller.
	 */
	public void insert(Context mContext, DownloadTask taskItem) {
		if (null != mContext) {
			final SQLiteDatabase db = AccountSqliteHelper.getInstance(mContext).open();
			if (null != db && db.isOpen()) {
				try {
					db.beginTransaction();
					Log.d(TAG, "AddDownloadTaskItem item:" + taskItem.toString());
					ContentValues initialValues = new ContentValues();
					initialValues.put("id", taskItem.getId());
					initialValues.put("type", taskItem.getTaskType());
					initialValues.put("status", taskItem.getTaskStatus());
					initialValues.put("task_total_len", taskItem.getTotalLen());
					initialValues.put("task_progress_len", taskItem.getDownloadProgress());
					initialValues.put("title", taskItem.getTitle());
					initialValues.put("des", taskItem.getDes());
					initialValues.put("task_url", taskItem.getObjUrl());
					initialValues.put("task_local_path", taskItem.getLocalCacheFilePath(false));
					initialValues.put("task_video_local_url", taskItem.getLocalVideoUrl());
					initialValues.put("task_icon_url", taskItem.getIconUrl());
					initialValues.put("task_packagename", taskItem.getTaskKey());
					// SQLiteDatabase.insert returns -1 on failure instead of throwing, and the
					// transaction is still marked successful after it.
					long result = db.insert("downloadCache", null, initialValues);
					Log.d(TAG, "AddDownloadTaskItem result:" + result);
					db.setTransactionSuccessful();
				} finally {
					// endTransaction commits if the transaction was marked successful and rolls
					// back otherwise.
					db.endTransaction();
				}
			}
			AccountSqliteHelper.getInstance(mContext).closeDataBase();
		}
	}

}
