/*
 * Wraps a server notice that a friend was deleted. The constructor parses the payload, falling
 * back to an empty default message on a parse error. The getters read the user, nickname,
 * timestamp and deletion type.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 
 * 被好友删除跟 同意删除好友
 */
public class BeenDeletedFriendEvent extends IMEventBase {
	private ClientProtoBuf.UserDeleteFriendGS2C Buffer = null;

	/**
	 * 
	 * do the init work
	 * 
	 */
	public BeenDeletedFriendEvent(int EventType, byte[] datas,
			ProtocolHead headdata, String sTickString, String sTitleString,
			boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.UserDeleteFriendGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// With the default instance, the getters return 0 or empty strings rather than
			// throwing.
			Buffer = ClientProtoBuf.UserDeleteFriendGS2C.getDefaultInstance();
		}
	}

	public long getUserId() {
		return Buffer.getUserID();
	}

	public String getNickname() {
		return Buffer.getNickName();
	}

	public int getDeleteType() {
		// Bidirectional maps to 2, Undirectional to 1 and anything else to 0.
		return Buffer.getType() == ClientProtoBuf.UserDeleteFriendGS2C.DeleteType.Bidirectional ? 2
				: (Buffer.getType() == ClientProtoBuf.UserDeleteFriendGS2C.DeleteType.Undirectional ? 1
						: 0);
	}

	public long GetTimestamp() {
		return Buffer.getTimestamp();
	}

}
