/*
 * Wraps a server add-friend message. The constructor parses the payload, using an empty default
 * message if the payload is malformed, and the getters expose its fields. getResult maps the
 * protobuf result enum to an int code. A separate acknowledgment result can be stored and read
 * back by whoever handles the event.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 
 * 添加好友
 */
public class AddFriendEvent extends IMEventBase {
	private ClientProtoBuf.AddUserAsFriendGS2C Buffer = null;
	/**
	 * Not read from the payload. It holds only what setACKResult stores and starts at 0.
	 */
	private int mResult = 0;
	/**
	 * 
	 * do the init work
	 * 
	 */
	public AddFriendEvent(int EventType, byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.AddUserAsFriendGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.AddUserAsFriendGS2C.getDefaultInstance();
		}
	}

	public void setACKResult(int v) {
		mResult = v;
	}

	public int getACKResult() {
		return mResult;
	}

	public int getResult() {
		ClientProtoBuf.AddUserAsFriendGS2C.Result ret = Buffer.getResult();
		// Accept maps to 1, AcceptAddFriend to 2, Refuse to 3, and any other value to 0.
		return ret == ClientProtoBuf.AddUserAsFriendGS2C.Result.Accept ? 1
				: (ret == ClientProtoBuf.AddUserAsFriendGS2C.Result.AcceptAddFriend ? 2
						: (ret == ClientProtoBuf.AddUserAsFriendGS2C.Result.Refuse ? 3
								: 0));
	}

	public long getUserId() {
		return Buffer.getUserID();
	}

	public String getNickName() {
		return Buffer.getNickName();
	}

	public long getTimeStamp() {
		return Buffer.getTimestamp();
	}

	public String getDescription() {
		return Buffer.getDescription();
	}

	public ClientProtoBuf.UserSettings.AddedFriendAuth getAddFriendAuth() {
		return Buffer.getAddedFriendAuth();
	}

	public String getMemForFriend() {
		return Buffer.getMemoForFriend();
	}

	public long getHowKnow() {
		return Buffer.getHowKnow();
	}
}
