/*
 * Stores chat messages in the SQLite table chat_message, opened through ChatMessageSqliteHelper,
 * behind a single shared instance. Inserts, updates and reads all map the same twelve ChatMessage
 * properties to the same twelve columns; reads also return _id. Conversation queries match the
 * peer id against either senderid or targetid, so one id covers both directions of a chat. Every
 * method uses the static context, and getInstance overwrites it, so getInstance must be called
 * before any query. Deleting a whole conversation also posts an ImSendChatMsgEvent on the default
 * EventBus.
 */
package com.mivetia.gpclient.im.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mivetia.gpclient.db.ChatMessageSqliteHelper;
import com.mivetia.gpclient.im.event.ImSendChatMsgEvent;
import com.mivetia.gpclient.im.logic.ImDataManager;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.interfaces.ChatMsgDao;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.user.LocalAccountInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgDaoImp implements ChatMsgDao{

	/**
	 * Static, and replaced on every getInstance call, so the context from the most recent caller
	 * is the one every later query uses.
	 */
	private static Context mContext;
	
	/**
	 * The constructor is private and the instance is created eagerly, so getInstance is the only
	 * way to get this class.
	 */
	private ChatMsgDaoImp() {
		
	}	

	private final static ChatMsgDaoImp instance = new ChatMsgDaoImp();

	public static ChatMsgDaoImp getInstance(Context context) {
		mContext = context;
		return instance;
	}
	
	/**
	 * 插入一条聊天消息
	 * @return
	 */
	public boolean insertChatMessage(ChatMessage msg) {

		// The database comes from the helper each call; this method does not close it.
		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(mContext).open();

		ContentValues contentValues = new ContentValues();
		contentValues.put("senderid", msg.getSendId());
		contentValues.put("targetid", msg.getTargetId());
		contentValues.put("messagetype", msg.getMsgType());
		contentValues.put("sendtag", msg.getSendTag());
		contentValues.put("sendername", msg.getNickName());
		contentValues.put("senderimg", msg.getSenderImg());
		contentValues.put("msgcontent", msg.getContent());
		contentValues.put("localurl", msg.getLocalUrl());
		contentValues.put("remotehighurl", msg.getRemoteHighUrl());
		contentValues.put("remotelowurl", msg.getRemoteLowUrl());
		contentValues.put("filesize", msg.getFileSize());
		contentValues.put("sendtime", msg.getTimestamp());

		// SQLiteDatabase.insert returns -1 when the row could not be written, which this method
		// maps to false.
		long result =  db.insert("chat_message", null,
				contentValues);
		if(result != -1){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * 插入一条聊天消息，并返回消息id
	 * @return
	 */
	public int insertChatMessageReturnId(ChatMessage msg) {
		// Stays 0 when the insert fails, so callers must treat 0 as "no id".
		int strid =0;

		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(mContext).open();

		ContentValues contentValues = new ContentValues();
		contentValues.put("senderid", msg.getSendId());
		contentValues.put("targetid", msg.getTargetId());
		contentValues.put("messagetype", msg.getMsgType());
		contentValues.put("sendtag", msg.getSendTag());
		contentValues.put("sendername", msg.getNickName());
		contentValues.put("senderimg", msg.getSenderImg());
		contentValues.put("msgcontent", msg.getContent());
		contentValues.put("localurl", msg.getLocalUrl());
		contentValues.put("remotehighurl", msg.getRemoteHighUrl());
		contentValues.put("remotelowurl", msg.getRemoteLowUrl());
		contentValues.put("filesize", msg.getFileSize());
		contentValues.put("sendtime", msg.getTimestamp());

		long result =  db.insert("chat_message", null,
				contentValues);
		if(result != -1){
			// last_insert_rowid() reports the rowid of the latest insert on this connection.
			// Selecting it from chat_message returns that same value once per table row, so only
			// the first row is read. getInt narrows it to int.
			String sql = "select last_insert_rowid() from chat_message";
			Cursor c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				strid = c.getInt(0);
			}
			c.close();
		}
		return strid;
	}
	
	/**
	 * 获取消息总条数
	 * @return
	 */
	public int getCount() {

		int count = 0;
		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(mContext).open();
		// count(*) always yields exactly one row, so moveToFirst succeeds and count is that value.
		Cursor c = db.rawQuery("select count(*) from chat_message", null);

		if (c.moveToFirst()) {
			count = c.getInt(0);
		}

		c.close();

		return count;

	}
	
	/**
	 * 根据id获取
	 * @return
	 */
	public ChatMessage getChatMessageById(int infoid) {

		// Stays null when no row has this _id.
		ChatMessage item = null;
		String[] columns = { "_id",
				"senderid", "targetid", "messagetype",
				"sendtag", "sendername", "senderimg",
				"msgcontent","localurl",
				"remotehighurl", "remotelowurl","filesize",
				"sendtime"};

		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(mContext).open();

	    // The id is passed as a bound string argument. For example, 42 becomes "42" and is
	    // compared with _id.
	    Cursor c = db.query("chat_message"
	    		, columns,
				"_id=?",
				new String[] { infoid + "" }, null, null, null);

		if (c.moveToFirst()) {
			item = new ChatMessage();
			// Every column looked up here is in the projection, so getColumnIndex finds each one.
			item.setId(c.getInt(c.getColumnIndex("_id")));
			item.setSendId(c.getLong(c.getColumnIndex("senderid")));
			item.setTargetId(c.getLong(c.getColumnIndex("targetid")));
			item.setMsgType(c.getInt(c.getColumnIndex("messagetype")));
			item.setSendTag(c.getInt(c.getColumnIndex("sendtag")));
			item.setNickName(c.getString(c.getColumnIndex("sendername")));
			item.setSenderImg(c.getString(c.getColumnIndex("senderimg")));
			item.setContent(c.getString(c.getColumnIndex("msgcontent")));
			item.setLocalUrl(c.getString(c.getColumnIndex("localurl")));
			item.setRemoteHighUrl(c.getString(c.getColumnIndex("remotehighurl")));
			item.setRemoteLowUrl(c.getString(c.getColumnIndex("remotelowurl")));
			item.setFileSize(c.getLong(c.getColumnIndex("filesize")));
			item.setTimestamp(c.getLong(c.getColumnIndex("sendtime")));
		}
		c.close();
		return item;

	}

	/**
	 * 根据id删除
	 * @param
	 * @return
	 */
	public boolean deleteById(int infoid) {
		boolean result = false;
		  
		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(mContext).open();
		// The result is true only if at least one row with this _id was removed.
		int res = db.delete("chat_message", "_id=?",
                new String[]{infoid + ""});
        if(res>0){
        	result = true;
        }

		return result;
	}

	/**
	 * 判断是否收藏
	 * @return
	 */
	public boolean hasCollect(int newsId) {
		return false;
	}
	

	/**
	 * 得到所有的消息条目，并分页显示--聊天记录
	 * @return
	 */
	public List<ChatMessage> allChatMessages(int curPage,int pageShow , long nowTime,long targetID) {

		// Returns one page of messages exchanged with targetID, newest first, all sent strictly
		// before nowTime. Pages count from 1. For example, curPage 2 and pageShow 20 give the
		// limit "20,20", which skips 20 rows and returns up to the next 20.
		List<ChatMessage> items = new ArrayList<ChatMessage>();
		String[] columns = { "_id",
				"senderid", "targetid", "messagetype",
				"sendtag", "sendername", "senderimg",
				"msgcontent","localurl",
				"remotehighurl", "remotelowurl","filesize",
				"sendtime"};

		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(mContext).open();

		// The limit string is "offset,count" in SQLite syntax. The offset is (curPage-1)*pageShow.
		Cursor c = db.query("chat_message", columns,
				"(senderid=? or targetid=?) and sendtime<?",
				new String[] { targetID + "",targetID + "",nowTime+"" }, null, null, "sendtime desc",(curPage-1)*pageShow+","+pageShow);

		while (c.moveToNext()) {
			ChatMessage item = new ChatMessage();
			item.setId(c.getInt(c.getColumnIndex("_id")));
			item.setSendId(c.getLong(c.getColumnIndex("senderid")));
			item.setTargetId(c.getLong(c.getColumnIndex("targetid")));
			item.setMsgType(c.getInt(c.getColumnIndex("messagetype")));
			item.setSendTag(c.getInt(c.getColumnIndex("sendtag")));
			item.setNickName(c.getString(c.getColumnIndex("sendername")));
			item.setSenderImg(c.getString(c.getColumnIndex("senderimg")));
			item.setContent(c.getString(c.getColumnIndex("msgcontent")));
			item.setLocalUrl(c.getString(c.getColumnIndex("localurl")));
			item.setRemoteHighUrl(c.getString(c.getColumnIndex("remotehighurl")));
			item.setRemoteLowUrl(c.getString(c.getColumnIndex("remotelowurl")));
			item.setFileSize(c.getLong(c.getColumnIndex("filesize")));
			item.setTimestamp(c.getLong(c.getColumnIndex("sendtime")));
			items.add(item);
		}
		c.close();

		return items;

	}


	@Override
	public ChatMessage getOldestItem() {
		return null;
	}

	/**
	 * 根据targetID删除聊天记录
	 * @param targetID
	 * @return
	 */
	public boolean deletAll(long targetID,String targetNickName) {
		// Removes every message where targetID was the sender or the target. It returns true only
		// if at least one row went.
		boolean flag = false;
		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(mContext).open();
		int res = db.delete("chat_message", "senderid=? or targetid=?",
				new String[]{targetID + "",targetID + ""});

		// The event is posted only when rows were actually deleted. It carries a conversation item
		// with an empty description, the current time and no red dot, so subscribers can refresh
		// that peer's entry.
		if(res>0){
			flag = true;
			MsgItem item = new MsgItem();
			item.setMessageType(1001);
			// The long id is cast to int here. The same int is then used to look up the friend's
			// head icon through ImDataManager.
			item.setMessageId( (int) targetID);
			item.setTitle(targetNickName);
			item.setDescription("");
			item.setTimestamp(System.currentTimeMillis());
			item.setImgurl(LocalAccountInfo.getHeadIconUrl(ImDataManager.getInstance().getFriendHeadIcon(item.getMessageId())));
			item.setRedDotVisisble(false);
			EventBus.getDefault().post(new ImSendChatMsgEvent(item));
		}
		return flag;
	}

	@Override
	public boolean updateChatMessage(ChatMessage msg) {

		boolean res = false;
		SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(mContext).open();

		ContentValues contentValues = new ContentValues();
		contentValues.put("senderid", msg.getSendId());
		contentValues.put("targetid", msg.getTargetId());
		contentValues.put("messagetype", msg.getMsgType());
		contentValues.put("sendtag", msg.getSendTag());
		contentValues.put("sendername", msg.getNickName());
		contentValues.put("senderimg", msg.getSenderImg());
		contentValues.put("msgcontent", msg.getContent());
		contentValues.put("localurl", msg.getLocalUrl());
		contentValues.put("remotehighurl", msg.getRemoteHighUrl());
		contentValues.put("remotelowurl", msg.getRemoteLowUrl());
		contentValues.put("filesize", msg.getFileSize());
		contentValues.put("sendtime", msg.getTimestamp());

		int result =  db.update("chat_message", contentValues, "_id=?",
				new String[] { msg.getId() + "" });

		if(result>0){
			res = true;
		}

		return res;
	}
}
