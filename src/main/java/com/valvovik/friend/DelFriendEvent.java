/*
 * Wraps the server's response to a delete-friend request. The constructor parses the payload,
 * substituting an empty default message when parsing fails, and getUserId returns the one field
 * read from it.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 
 * 删除好友
 */
public class DelFriendEvent extends IMEventBase {
	private ClientProtoBuf.UserDeleteFriendC2GSRsp Buffer = null;

	/**
	 * 
	 * do the init work
	 * 
	 */
	public DelFriendEvent(int EventType, byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.UserDeleteFriendC2GSRsp.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// With the fallback message, getUserId returns 0.
			Buffer = ClientProtoBuf.UserDeleteFriendC2GSRsp.getDefaultInstance();
		}
	}

	public long getUserId() {
		return Buffer.getUserId();
	}
}
