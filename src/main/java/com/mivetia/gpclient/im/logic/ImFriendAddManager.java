/*
 * Keeps friend-request records in a shared in-memory list that mirrors the add_list table of the
 * chat database. intialize loads the table when the list is empty and deletes requests older than
 * two weeks. insertMsgItem puts incoming requests at the front, updateAddAck stores a pending
 * reply type and session id, and updateItem turns that into the final result once the session is
 * answered. Changed entries carry an updated flag, and cache2DB writes them, inserting those still
 * marked new and updating the rest. Entries with result 255 are counted by getNewCount, and
 * readAllItem turns them into 254.
 */
package com.mivetia.gpclient.im.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivetia.gpclient.application.GPApplication;
import com.mivetia.gpclient.db.ChatMessageSqliteHelper;
import com.mivetia.gpclient.im.model.FriendInqueryAdd;

import java.util.ArrayList;
import java.util.List;

/***
 * 管理好友添加的数据
 */
public class ImFriendAddManager {
	private static final String TAG = "ImFriendAddManager";

	/**
	 * Public and null until intialize, DB2Cache or insertMsgItem creates it.
	 */
	public List<FriendInqueryAdd> allItemList = null;

	public List<FriendInqueryAdd> getAllItemList() {
		return allItemList;
	}

	public void setAllItemList(List<FriendInqueryAdd> allItemList) {
		this.allItemList = allItemList;
	}


	/**
	 * The holder class already creates the instance once; the lock only wraps reading it.
	 */
	public static ImFriendAddManager getInstance() {
		synchronized (ImFriendAddManager.class) {

			return LazyHolder.sInstance;
		}
	}

	public int getNewCount() {
		int count = 0;
		if (allItemList != null && allItemList.size() > 0) {
			for (int i = 0; i < allItemList.size(); i++) {
				if (allItemList.get(i).getResult() == 255) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Loads only when nothing is held, so entries already in memory are not replaced by the table
	 * contents.
	 */
	public void intialize(Context context) {
		if (allItemList == null || allItemList.size() <= 0) {
			DB2Cache(context);

			checkisRemoveItem(context);// 检测是否需要移除过期无响应的邀请

		}
	}

	/**
	 * Drops existing entries for the same user, keeping the last one's new-message flag, e.g. a
	 * row loaded from the table has false, so cache2DB updates it instead of inserting a second
	 * row.
	 */
	public void insertMsgItem(FriendInqueryAdd item) {
		if (allItemList == null) {
			allItemList = new ArrayList<FriendInqueryAdd>();
		}
		boolean isNew = true;
		if (allItemList != null && item != null) {
			for (int i = 0; i < allItemList.size(); i++) {
				if (allItemList.get(i).getUserId() == item.getUserId()) {
					isNew = allItemList.get(i).isNewMsg();
					allItemList.remove(i);
				}
			}
		}
		item.setUpdated(true);
		item.setNewMsg(isNew);
		item.updateData();
		Log.d(TAG, "---->新的消息:"+item.toString());
		allItemList.add(0, item);
	}

	/**
	 * 收到好友申请添加的回复，找到指定的用户 id，然后记录回复类型和 session id
	 * 
	 * @param id
	 * @param type
	 */
	public void updateAddAck(long id, int type, long sessionid) {
		// Marks only the first entry for the user; the reply type stays pending until updateItem
		// sees the same session id.
		if (allItemList != null) {
			for (int i = 0; i < allItemList.size(); i++) {
				if (allItemList.get(i).getUserId() == id) {
					allItemList.get(i).setTmpAckType(type);
					allItemList.get(i).setSessionId(sessionid);
					break;
				}
			}
		}
	}

	/**
	 * 根据sessionId 更新服务器返回的结果
	 * 
	 * @param id
	 * @param result
	 * @return 更新的条目，未找到返回 null
	 */
	public FriendInqueryAdd updateItem(long id, int result) {
		// Result 0 makes the pending type final, e.g. updateAddAck(42, 1, 900) then
		// updateItem(900, 0) sets result 1; any other result stores 254.
		FriendInqueryAdd item = null;
		if (allItemList != null) {
			for (int i = 0; i < allItemList.size(); i++) {
				if (allItemList.get(i).getSessionId() == id) {
					if (result == 0) {
						allItemList.get(i).setResult(allItemList.get(i).getTmpAckType());
					} else {
						allItemList.get(i).setResult(254);
					}

					item = allItemList.get(i);
					Log.d(TAG, "updateItem, result:" + result + ", acktype:" + allItemList.get(i).getTmpAckType());
					allItemList.get(i).setUpdated(true);
					break;
				}
			}
		}
		return item;
	}

	public boolean readAllItem() {
		boolean result = false;

		if (allItemList != null) {
			for (int i = 0; i < allItemList.size(); i++) {
				if (allItemList.get(i).getResult() == 255) {
					allItemList.get(i).setResult(254);
					allItemList.get(i).setUpdated(true);
					result = true;
				}
			}
		}

		return result;
	}

	/**
	 * Walks backwards so each removal shifts only indexes already visited.
	 */
	public void removeAll(Context context) {
		if (allItemList != null && context != null) {
			for (int i = allItemList.size() - 1; i >= 0; i--) {
				removeItem(context, allItemList.get(i));
			}
		}
	}

	// 通过时间检测移除过期的好友添加申请
	public void checkisRemoveItem(Context context) {
		// Stored times are seconds, scaled by 1000 to compare with startTime in milliseconds; the
		// limit is 14 days, 1,209,600,000 ms, computed as long.
		if (allItemList != null) {
			for (int i = 0; i < allItemList.size(); i++) {
				if (allItemList.get(i).getTime() > 0) {
					Log.i("MainActivity","检测超过两周自动删除" + GPApplication.startTime +"---"+ allItemList.get(i).getTime() * 1000);
					if (GPApplication.startTime - allItemList.get(i).getTime() * 1000 > 14 * 24 * 60 * 60 * 1000l) {
						int size = allItemList.size();
						removeItem(context, allItemList.get(i));
						if (allItemList.size() < size) {
							// Steps back after a removal so the entry that moved into this index
							// is also checked.
							i--;
						}
					}
				}
			}
		}
	}

	/**
	 * Deletes the database rows by user id, then, unless the delete threw, the first list entry
	 * with that id.
	 */
	public  void removeItem(Context context, FriendInqueryAdd item) {
		if (allItemList != null && item != null) {
			for (int i = 0; i < allItemList.size(); i++) {
				if (allItemList.get(i).getUserId() == item.getUserId()) {
					if (tryDelItem(context, item)) {
						allItemList.remove(i);
					}
					break;
				}
			}
		}
	}

	/**
	 * A new item is marked not new before its insert, so later writes for it become updates.
	 */
	public void cache2DB(Context context) {
		if (context != null && allItemList != null && allItemList.size() > 0) {
			for (int i = 0; i < allItemList.size(); i++) {
				FriendInqueryAdd item = allItemList.get(i);
				if (item.isUpdated()) {
					if (item.isNewMsg()) {
						Log.d(TAG, "-->insert:" + item.toString());
						item.setNewMsg(false);
						insert(context, item);
					} else {
						Log.d(TAG, "-->update:" + item.toString());
						update(context, item);
					}
				}
			}
		}

	}

	/**
	 * Clears first because queryChatMessage appends to the list.
	 */
	public void DB2Cache(Context context) {
		Log.d(TAG, "DB2Cache");
		if (allItemList == null) {
			allItemList = new ArrayList<FriendInqueryAdd>();
		}
		allItemList.clear();
		queryChatMessage(context);
	}

	/**
	 * 插入一条消息
	 */
	protected void insert(Context context, FriendInqueryAdd item) {
		// The insert runs in a transaction; username is written only here, as update does not
		// touch it.
		if (context != null) {
			SQLiteDatabase sqLiteDatabase = ChatMessageSqliteHelper.getInstance(context).open();
			if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
				try {
					sqLiteDatabase.beginTransaction();
					Log.d(TAG, "FriendInqueryAdd item:" + item.toString());
					ContentValues cv = new ContentValues();
					cv.put("userid", item.getUserId());
					cv.put("time", item.getTime());
					cv.put("result", item.getResult());
					cv.put("timekey", item.getTrancatiotimeKey());
					cv.put("headicon", item.getHeadIcon());
					cv.put("username", item.getNickName());
					cv.put("key", item.getTrancationKey());
					cv.put("des", item.getPrompt());
					long result = sqLiteDatabase.insert("add_list", null, cv);
					Log.d(TAG, "insert result:" + result);
					sqLiteDatabase.setTransactionSuccessful();
				} finally {
					sqLiteDatabase.endTransaction();
				}
			}
		}

	}

	public void delItem(Context context, FriendInqueryAdd item) {
		tryDelItem(context, item);
	}

	/**
	 * Returns false only when the delete threw.
	 */
	private boolean tryDelItem(Context context, FriendInqueryAdd item) {
		// Deletes every row for the user id; a null context or null database also returns true.
		if (context != null) {
			SQLiteDatabase sqLiteDatabase = ChatMessageSqliteHelper.getInstance(context).open();
			if (sqLiteDatabase != null) {
				try {
					if (sqLiteDatabase.isOpen()) {
						int result = sqLiteDatabase.delete("add_list", "userid=?", new String[] { item.getUserId() + "" });
						Log.d(TAG, "delItem result:" + result);
					}
				} catch (Exception e) {
					Log.d(TAG, "del exception");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 更新一条消息
	 */
	protected void update(Context context, FriendInqueryAdd item) {
		// Unlike insert, there is no context check, and username is not rewritten; exceptions are
		// logged and dropped.
		SQLiteDatabase sqLiteDatabase = null;
		int result = 0;
		sqLiteDatabase = ChatMessageSqliteHelper.getInstance(context).open();
		if (sqLiteDatabase != null) {
			try {
				if (sqLiteDatabase.isOpen()) {
					ContentValues cv = new ContentValues();
					cv.put("result", item.getResult());
					cv.put("headicon", item.getHeadIcon());
					cv.put("des", item.getPrompt());
					cv.put("time", item.getTime());
					cv.put("timekey", item.getTrancatiotimeKey());
					cv.put("key", item.getTrancationKey());
					result = sqLiteDatabase.update("add_list", cv, "userid=?", new String[] { item.getUserId() + "" });
					Log.d(TAG, "update result:" + result);
				}
			} catch (Exception e) {
				Log.d(TAG, "update exception");
			}
		}
	}

	/**
	 * 获取数据库中的消息列表
	 */
	protected void queryChatMessage(Context context) {
		// Loaded items are marked neither updated nor new, so cache2DB skips them until they
		// change.
		Cursor cursor = null;
		String[] columns = new String[] { "_id", "userid", "time", "timekey", "result", "headicon", "username", "key", "des" };
		SQLiteDatabase sqLiteDatabase = ChatMessageSqliteHelper.getInstance(context).open();
		cursor = sqLiteDatabase.query("add_list", columns, null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				FriendInqueryAdd item = new FriendInqueryAdd();
				item.setHeadIcon(cursor.getInt(cursor.getColumnIndex("headicon")));
				item.setNickName(cursor.getString(cursor.getColumnIndex("username")));
				item.setPrompt(cursor.getString(cursor.getColumnIndex("des")));
				item.setResult(cursor.getInt(cursor.getColumnIndex("result")));
				item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
				item.setTrancatiotimeKey(cursor.getLong(cursor.getColumnIndex("timekey")));
				item.setTrancationKey(cursor.getString(cursor.getColumnIndex("key")));
				item.setUserId(cursor.getLong(cursor.getColumnIndex("userid")));
				item.setUpdated(false);
				item.setNewMsg(false);
				item.updateData();
				allItemList.add(item);
				Log.d(TAG, "item:" + item.toString());
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * Created on first access to this class, which getInstance triggers.
	 */
	private static class LazyHolder {
		private static final ImFriendAddManager sInstance = new ImFriendAddManager();
	}
}
