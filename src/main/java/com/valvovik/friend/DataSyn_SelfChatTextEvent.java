/*
 * Wraps a text-message notification. The constructor parses the payload, using an empty default
 * message when the payload is malformed, and the getters expose the sender id, account, nickname,
 * text and timestamp.
 */
package com.valvovik.friend;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class DataSyn_SelfChatTextEvent extends IMEventBase {
	private ClientProtoBuf.TextMsgNotifyGS2C Buffer = null;

	/**
	 * 
	 * do the init work
	 * 
	 */
	public DataSyn_SelfChatTextEvent(int EventType, byte[] datas,ProtocolHead headdata, 
			String sTickString, String sTitleString,boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.TextMsgNotifyGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.TextMsgNotifyGS2C.getDefaultInstance();
		}
	}

	public long getUserID() {
		// The user id comes from the message's starter field, not from a field named for the user.
		return Buffer.getStarter();
	}

	public String getAccount() {
		return Buffer.getAccount();
	}

	public String getNickname() {
		return Buffer.getNickName();
	}

	public String GetText() {
		return Buffer.getText();
	}

	public long getTimeStamp() {
		return Buffer.getTimestamp();
	}
}
