/*
 * Wraps a friend-deleted notification. The constructor parses the payload or falls back to an
 * empty default message on a parse error, and getUserID returns the one field read from it.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 好友删除
 */
public class DataSyn_delFriendEvent extends IMEventBase {
	private ClientProtoBuf.FriendDelNotifyGS2C Buffer = null;

	/**
	 * 
	 * do the init work
	 * 
	 */
	public DataSyn_delFriendEvent(int EventType, byte[] datas,
			ProtocolHead headdata, String sTickString, String sTitleString,
			boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.FriendDelNotifyGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// With the fallback message, getUserID returns 0.
			Buffer = ClientProtoBuf.FriendDelNotifyGS2C.getDefaultInstance();
		}
	}

	public long getUserID() {
		return Buffer.getUserId();
	}
}
