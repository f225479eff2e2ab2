/*
 * Wraps a notification that a friend was added. The constructor parses the payload, falling back
 * to an empty default message if parsing fails. The getters read the result, user id, nickname,
 * timestamp, description, memo and how-know value.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 你成为好友了, 好友添加
 */
public class DataSyn_BeFriendEvent extends IMEventBase {
	private ClientProtoBuf.FriendAddNotifyGS2C Buffer = null;

	/**
	 * 
	 * do the init work
	 * 
	 */
	public DataSyn_BeFriendEvent(int EventType, byte[] datas,
			ProtocolHead headdata, String sTickString, String sTitleString,
			boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.FriendAddNotifyGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.FriendAddNotifyGS2C.getDefaultInstance();
		}
	}

	public int getAddResult() {
		// The raw int from the message is returned as it is, with no mapping to fixed codes as
		// AddFriendEvent does.
		return Buffer.getResult();
	}

	public long getUserID() {
		return Buffer.getUserId();
	}

	public String getNickName() {
		return Buffer.getNick();
	}

	public long getTimeStamp() {
		return Buffer.getTimestamp();
	}

	public String getDescription() {
		return Buffer.getDescription();
	}
	
	public String GetMemoForFriend() {
		return Buffer.getMemoForFriend();
	}

	public long GetHowknow() {
		return Buffer.getHowKnow();
	}
}
