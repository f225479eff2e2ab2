/*
 * Wraps a friend-accept notification. The payload is parsed once in the constructor, with an empty
 * default message as the fallback for a malformed payload, and the getters return the user id,
 * nickname, memo and how-know value.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class DataSyn_AcceptNotify extends IMEventBase {
	private ClientProtoBuf.FriendAcceptNotifyGS2C Buffer = null;

	/****
	 * 
	 * do the init work
	 * 
	 */
	public DataSyn_AcceptNotify(int EventType, byte[] datas,
			ProtocolHead headdata, String sTickString, String sTitleString,
			boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.FriendAcceptNotifyGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// With the default instance, the getters return 0 and empty strings rather than
			// throwing.
			Buffer = ClientProtoBuf.FriendAcceptNotifyGS2C.getDefaultInstance();
		}
	}

	public long getUserID() {
		return Buffer.getUserId();
	}

	public String GetNick() {
		return Buffer.getNick();
	}
	
	public String GetMemoForFriend() {
		return Buffer.getMemoForFriend();
	}

	public long GetHowknow() {
		return Buffer.getHowKnow();
	}
}
