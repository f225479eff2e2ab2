/*
 * Wraps the server's friend list. The constructor parses the payload once, using an empty default
 * message if it is malformed, so the count is then 0. getFriendByIndex reads entries from that
 * same parsed list.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 好友列表
 */
public class FriendListEvent extends IMEventBase {
	private ClientProtoBuf.UserFriendListInfo Buffer = null;

	/**
	 * 
	 * do the init work
	 * 
	 */
	public FriendListEvent(int EventType, byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.UserFriendListInfo.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.UserFriendListInfo.getDefaultInstance();
		}
	}

	public int getFriendCount() {
		return Buffer.getFriendInfoListCount();
	}

	public ClientProtoBuf.FriendInfo getFriendByIndex(int idx) {
		// An index at or past the count returns null instead of throwing, while a negative index
		// is passed through to the protobuf list, which throws.
		return idx < getFriendCount() ? Buffer.getFriendInfoList(idx) : null;
	}
}
