package com.mivetia.gpclient.im.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivetia.gpclient.db.ChatMessageSqliteHelper;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/***
 * 管理消息主列表：内存副本和数据库表 message_main_list 分别维护。
 * An entry stands for one chat partner, one message box (positive source_id) or one feed; a newer
 * item of the same entry (MsgItem.isEquals) replaces it at the top. Entries whose red dot shows count
 * their unread messages in unReadNum.
 */
public class ImMsgManager {
	private static final String TAG = "ImMsgManager";
	private static final String TABLE = "message_main_list";

	private List<MsgItem> allMessageItemList = new ArrayList<MsgItem>();

	public static ImMsgManager getInstance() {
		return LazyHolder.sInstance;
	}

	public List<MsgItem> getAllMessageItemList() {
		return allMessageItemList;
	}

	/**
	 * Loads the list of the logged in account from its database, once (until logout).
	 */
	public void intialize(Context context) {
		if (allMessageItemList.size() <= 0) {
			queryMessage(context);
		}
	}

	public void logout() {
		allMessageItemList.clear();
	}

	/** The list is newest first, so it is put in from its end to keep that order on top. */
	public void insertMsgItem(List<MsgItem> items) {
		for (int i = items.size() - 1; i >= 0; i--) {
			insertMsgItem(items.get(i));
		}
	}

	/**
	 * The item goes to the top. An entry it replaces keeps its new flag, so a row never written is
	 * still inserted by cache2DB; its unread count goes on while the red dot shows.
	 */
	public void insertMsgItem(MsgItem item) {
		boolean isNew = true;
		int unread = 0;
		for (int i = 0; i < allMessageItemList.size(); i++) {
			MsgItem old = allMessageItemList.get(i);
			if (old.isEquals(item)) {
				isNew = old.isNewMsg();
				unread = old.isRedDotVisisble() ? old.getUnReadNum() : 0;
				allMessageItemList.remove(i);
				break;
			}
		}
		item.setUnReadNum(item.isRedDotVisisble() ? unread + 1 : 0);
		item.setUpdated(true);
		item.setNewMsg(isNew);
		allMessageItemList.add(0, item);
	}

	/**
	 * Shows or hides the red dot of the entry with this id and type (or, for a message box, this
	 * source id); hiding it also clears the unread count.
	 */
	public void updateItem(long id, int type, int sourceId, boolean redDotVisible) {
		for (MsgItem item : allMessageItemList) {
			if ((item.getMessageId() == id && item.getMessageType() == type)
					|| (sourceId > 0 && item.getSource_id() == sourceId)) {
				item.setRedDotVisisble(redDotVisible);
				if (!redDotVisible) {
					item.setUnReadNum(0);
				}
				item.setUpdated(true);
				break;
			}
		}
	}

	/** Number of unread messages of the entries whose red dot shows. */
	public int getUnreadNum() {
		int num = 0;
		for (MsgItem item : allMessageItemList) {
			if (item.isRedDotVisisble()) {
				num += item.getUnReadNum();
			}
		}
		return num;
	}

	public void removeItem(Context context, MsgItem item) {
		for (int i = 0; i < allMessageItemList.size(); i++) {
			if (allMessageItemList.get(i).isEquals(item)) {
				delItem(context, allMessageItemList.remove(i));
				return;
			}
		}
	}

	public void removeItem(Context context, long id, int type) {
		for (int i = 0; i < allMessageItemList.size(); i++) {
			MsgItem item = allMessageItemList.get(i);
			if (item.getMessageId() == id && item.getMessageType() == type) {
				delItem(context, allMessageItemList.remove(i));
				return;
			}
		}
	}

	/**
	 * Writes the changed entries: new ones are inserted, the others updated.
	 */
	public void cache2DB(Context context) {
		if (context == null) {
			return;
		}
		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(context).open();
		if (db == null || !db.isOpen()) {
			return;
		}
		for (MsgItem item : allMessageItemList) {
			if (!item.isUpdated()) {
				continue;
			}
			try {
				if (item.isNewMsg()) {
					long result = db.insert(TABLE, null, toValues(item));
					Log.d(TAG, "insert result:" + result);
					item.setNewMsg(false);
				} else {
					int result = db.update(TABLE, toValues(item), where(item), whereArgs(item));
					Log.d(TAG, "update result:" + result);
				}
				item.setUpdated(false);
			} catch (Exception e) {
				Log.d(TAG, "cache2DB exception:" + e.toString());
			}
		}
	}

	/**
	 * The newest feed id known is the largest message id of the entries that came from feeds (types
	 * below the IM ones); it is kept for the logged in account.
	 */
	public void setLastFeedId(Context context) {
		int lastFeedId = getLastFeedId(context);
		for (MsgItem item : allMessageItemList) {
			if (item.getMessageType() < MsgItem.MSG_TYPE_BASE_IM && item.getMessageId() > lastFeedId) {
				lastFeedId = item.getMessageId();
			}
		}
		SPUtils.put(context, "last_feed_id" + LocalAccountInfo.accountID, lastFeedId);
	}

	public int getLastFeedId(Context context) {
		return (int) SPUtils.get(context, "last_feed_id" + LocalAccountInfo.accountID, 0);
	}

	private String where(MsgItem item) {
		return item.getSource_id() > 0 ? "message_sourceid=?" : "message_id=? AND message_type=?";
	}

	private String[] whereArgs(MsgItem item) {
		return item.getSource_id() > 0 ? new String[] { item.getSource_id() + "" }
				: new String[] { item.getMessageId() + "", item.getMessageType() + "" };
	}

	private ContentValues toValues(MsgItem item) {
		ContentValues values = new ContentValues();
		values.put("message_id", item.getMessageId());
		values.put("message_time", item.getTimestamp());
		values.put("message_type", item.getMessageType());
		values.put("message_sourcetype", item.getSource_type());
		values.put("message_sourceid", item.getSource_id());
		values.put("message_isread", item.isRedDotVisisble() ? 1 : 0);
		values.put("message_sourcefrom", item.getSource_from());
		values.put("unreadnum", item.getUnReadNum());
		values.put("message_title", item.getRealTitle());
		values.put("message_img", item.getRealImgUrl());
		values.put("message_link", item.getMessagelinkUrl());
		values.put("message_share", item.getShareUrl());
		values.put("message_content", item.getDescription());
		return values;
	}

	private void delItem(Context context, MsgItem item) {
		if (context == null) {
			return;
		}
		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(context).open();
		try {
			if (db != null && db.isOpen()) {
				int result = db.delete(TABLE, where(item), whereArgs(item));
				Log.d(TAG, "delItem result:" + result);
			}
		} catch (Exception e) {
			Log.d(TAG, "del exception");
		}
	}

	/** Newest first. */
	private void queryMessage(Context context) {
		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(context).open();
		if (db == null) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE, null, null, null, null, null, "message_time DESC");
			while (cursor.moveToNext()) {
				MsgItem item = new MsgItem();
				item.setMessageId((int) cursor.getLong(cursor.getColumnIndex("message_id")));
				item.setTimestamp(cursor.getLong(cursor.getColumnIndex("message_time")));
				item.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
				item.setSource_type(cursor.getInt(cursor.getColumnIndex("message_sourcetype")));
				item.setSource_id(cursor.getInt(cursor.getColumnIndex("message_sourceid")));
				item.setRedDotVisisble(cursor.getInt(cursor.getColumnIndex("message_isread")) > 0);
				item.setSource_from(cursor.getInt(cursor.getColumnIndex("message_sourcefrom")));
				item.setUnReadNum(cursor.getInt(cursor.getColumnIndex("unreadnum")));
				item.setTitle(cursor.getString(cursor.getColumnIndex("message_title")));
				item.setImgurl(cursor.getString(cursor.getColumnIndex("message_img")));
				item.setMessagelinkUrl(cursor.getString(cursor.getColumnIndex("message_link")));
				item.setShareUrl(cursor.getString(cursor.getColumnIndex("message_share")));
				item.setDescription(cursor.getString(cursor.getColumnIndex("message_content")));
				item.setUpdated(false);
				item.setNewMsg(false);
				allMessageItemList.add(item);
			}
		} catch (Exception e) {
			Log.d(TAG, "query exception:" + e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static class LazyHolder {
		private static final ImMsgManager sInstance = new ImMsgManager();
	}
}
