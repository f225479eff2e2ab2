/*
 * Keeps message-box items in two places: an in-memory list and the message_sub_list table opened
 * through ChatMessageSqliteHelper. intialize and DB2Cache rebuild the list from the rows matching
 * one source id. removeItem drops a matching entry from both places, while insert, update and
 * delItem write only to the table and leave the list as it is. Rows are keyed by the pair of
 * message id and source id, and insert checks that pair first so a repeated message is skipped
 * rather than duplicated. Database exceptions in isExist, delItem and update are caught and only
 * logged.
 */
package com.mivetia.gpclient.im.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mivetia.gpclient.db.ChatMessageSqliteHelper;
import com.mivetia.gpclient.model.MsgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:消息盒子的管理器，运用副本和数据库分别维护
 */
public class BoxMsgManager {
    private static final String TAG="BoxMsgManager";
    /**
     * Must stay non-null, because DB2Cache and queryChatMessage use it without a check; the setter
     * can replace it.
     */
    public List<MsgItem> allMessageItemList=null;
    public BoxMsgManager(){
        allMessageItemList=new ArrayList<MsgItem>();
    }

    public List<MsgItem> getAllMessageItemList() {
        return allMessageItemList;
    }

    public void setAllMessageItemList(List<MsgItem> allMessageItemList) {
        this.allMessageItemList = allMessageItemList;
    }

    /**
     * Loads only rows for the given sourceid, so the list must be reloaded to show another source.
     */
    public void intialize(Context context,int sourceid){
        DB2Cache(context,sourceid);
    }

    public  void DB2Cache(Context context,int sourceid){
        Log.d(TAG,"DB2Cache");
        // Clearing first makes repeated loads replace the cache instead of appending duplicate
        // items.
        allMessageItemList.clear();
        queryChatMessage(context,sourceid);
    }

    public void removeItem(Context context,MsgItem item,int sourceId) {
        if (allMessageItemList == null || item == null) {
            return;
        }

        // Matches on content id only. The first match is deleted from the table under the caller's
        // sourceId and then from the list. If nothing in the cache matches, the table is left
        // untouched.
        for (int i = 0; i < allMessageItemList.size(); i++) {
            if (allMessageItemList.get(i).getContentid() == item.getContentid()) {
                Log.d(TAG,"del, item:"+item.toString()+",sourceId:"+sourceId);
                delItem(context,item,sourceId);
                allMessageItemList.remove(i);
                return;
            }
        }
    }
    /**
     * 插入记录，已存在时不插入
     *
     * @param context
     * @param msg
     */
    public static void insert(Context context, MsgItem msg) {
        // A null context makes insert do nothing.
        if (context != null) {
            Log.d(TAG, "insert:" + msg.toString());

            // Uses the same source id and message id pair that delItem and update use as the row
            // key.
            if (isExist(context, msg)) {
                Log.w(TAG, "准备插入数据，但是已经存在");
            }else{
                Log.w(TAG, "准备插入数据，数据还不存在");
                SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(context).open();
                if (db != null && db.isOpen()) {
                    try {
                        db.beginTransaction();
                        Log.d(TAG, "MsgItem item:" + msg.toString());
                        ContentValues values = new ContentValues();
                        values.put("message_id", msg.getContentid());
                        values.put("message_time", msg.getTimestamp());
                        values.put("message_type", msg.getContentType());
                        // A new row always starts unread-flag false and unreadnum 0, whatever the
                        // MsgItem holds; update writes the item's real values later.
                        values.put("message_isread", false);
                        values.put("message_sourceid", msg.getSource_id());
                        values.put("unreadnum", 0);

                        values.put("message_title", msg.getTitle());
                        values.put("message_img", msg.getRealImgUrl());
                        values.put("message_link", msg.getMessagelinkUrl());
                        values.put("message_share", msg.getShareUrl());
                        values.put("message_content", msg.getDescription());
                        // insert returns -1 on failure, but that result is only logged and the
                        // transaction is still marked successful.
                        long id = db.insert("message_sub_list", null, values);
                        Log.d(TAG, "insert result:" + id);
                        db.setTransactionSuccessful();
                    } finally {
                        // Commits only if setTransactionSuccessful was reached; an exception
                        // thrown before it rolls the insert back.
                        db.endTransaction();
                    }
                }
            }


        }


    }

    /**
     * 判断记录是否已存在
     * @param context
     * @param item
     * @return
     */
    private static boolean isExist(Context context, MsgItem item) {
        boolean res=false;
        SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(context).open();

        try {
            if (db != null && db.isOpen()) {
                String[] columns = {"_id", "message_id", "message_sourceid"};
                String where = "message_sourceid" + "=? AND "
                        + "message_id" + "=?";
                String[] parameters = new String[2];
                // Both ids are bound as strings; e.g. source id 7 and content id 1203 give the
                // arguments "7" and "1203".
                parameters[0] = item.getSource_id() + "";
                parameters[1] = item.getContentid() + "";
                Cursor cursor = db.query("message_sub_list", columns, where,
                        parameters, null, null, null);
                try {
                    // Any single matching row counts as existing.
                    if (cursor.moveToNext()) {
                        res = true;
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            Log.d(TAG,"update exception");
        }

        return res;
    }
    /**
     * 删除item
     * @param context
     * @param item
     * @param sourceId
     */
    public void delItem(Context context,MsgItem item,int sourceId){
        if(context==null){
            return;
        }
        SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(context).open();
        if(db == null){
            return;
        }


        try {
            if (db.isOpen()) {
                String where = "message_id" + "=? AND "+
                        "message_sourceid" + "=?";
                String[] whereArgs = new String[2];
                whereArgs[0] = item.getContentid() + "";
                // Uses the caller's sourceId, not the item's own source id, to pick the row to
                // delete.
                whereArgs[1] = sourceId+"";
                int result = db.delete("message_sub_list", where, whereArgs);
                Log.d(TAG, "delItem result:" + result);

            }
        } catch (Exception e) {
            Log.d(TAG,"del exception");
        }
    }

    /**
     * 更新item
     * @param context
     * @param msg
     */
    protected void update(Context context,MsgItem msg){
        SQLiteDatabase db = ChatMessageSqliteHelper.getInstance(context).open();
        if(db == null){
            return;
        }
        try {
            if (db.isOpen()) {
                ContentValues values = new ContentValues();

                values.put("message_time",msg.getTimestamp());
                // Stores 1 when the red dot is visible; queryChatMessage maps any value above 0
                // back to a visible red dot.
                values.put("message_isread",msg.isRedDotVisisble()?1:0);
                values.put("message_content",msg.getDescription());
                values.put("unreadnum",msg.getUnReadNum());


                String where = "message_id" + "=? AND "+
                        "message_sourceid" + "=?";
                String[] whereArgs = new String[2];
                whereArgs[0] = msg.getContentid() + "";
                whereArgs[1] = msg.getSource_id()+"";

                // If no row matches the pair, 0 is logged and nothing is inserted.
                int result = db.update("message_sub_list", values, where, whereArgs);
                Log.d(TAG, "update result:" + result);


            }
        } catch (Exception e) {
            Log.d(TAG,"update exception");
        }

    }
    private void queryChatMessage(Context context,int sourceid) {
        String[] columns = {"_id", "message_id", "message_time",
                "message_type", "message_isread", "message_sourceid",
                "unreadnum", "message_title", "message_img",
                "message_link", "message_share", "message_content"};
        SQLiteDatabase sqLiteDatabase = ChatMessageSqliteHelper.getInstance(context).open();
        // No orderBy is passed, so the cached list keeps the order in which SQLite returns the
        // rows.
        String where="message_sourceid"+ " =? ";
        String[] whereargs={sourceid+""};
        Cursor cursor = sqLiteDatabase.query("message_sub_list", columns, where, whereargs, null, null, null);
        try {
            while (cursor.moveToNext()) {
                MsgItem msg = new MsgItem();
                // The stored id is read as a long and narrowed to int, so values beyond int range
                // wrap.
                msg.setMessageId((int)cursor.getLong(cursor.getColumnIndex("message_id")));
                msg.setTimestamp(cursor.getLong(cursor.getColumnIndex("message_time")));
                msg.setMessageType(cursor.getInt(cursor.getColumnIndex("message_type")));
                msg.setRedDotVisisble(cursor.getInt(cursor.getColumnIndex("message_isread"))>0);
                msg.setTitle(cursor.getString(cursor.getColumnIndex("message_title")));
                msg.setDescription(cursor.getString(cursor.getColumnIndex("message_content")));
                msg.setImgurl(cursor.getString(cursor.getColumnIndex("message_img")));
                msg.setShareUrl(cursor.getString(cursor.getColumnIndex("message_share")));
                msg.setMessagelinkUrl(cursor.getString(cursor.getColumnIndex("message_link")));
                // Items loaded from the table start with updated and newMsg both false.
                msg.setUpdated(false);
                msg.setNewMsg(false);
                allMessageItemList.add(msg);
                Log.d(TAG,"msg:"+msg.toString());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
