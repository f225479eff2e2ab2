/*
 * Chat receive event that decodes its payload once as a TextMsgGS2C and exposes the sender
 * account, nickname, text, timestamp and starter fields.
 */
package com.valvovik.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class SingleChatRecvEvent extends IMEventBase 
{
	/**
	 * Never null once the constructor finishes.
	 */
	private ClientProtoBuf.TextMsgGS2C Buffer = null;
	public SingleChatRecvEvent(int EventType, byte[] datas, ProtocolHead headdata, String sTickString, String sTitleString, boolean bPushMessage) 
	{
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		// single_user_chat_packet still builds such events on a parse failure.
		try {
			// On a parse error the default instance is used instead, so every getter returns an
			// empty string or 0 rather than throwing.
			Buffer = ClientProtoBuf.TextMsgGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.TextMsgGS2C.getDefaultInstance();
		}
	}
	public String getAccount()
	{
		return Buffer.getAccount();
	}
	public String getNickName()
	{
		return Buffer.getNickName();
	}
	public String getText()
	{
		return Buffer.getText();
	}

	public long getTimestamp()
	{
		return Buffer.getTimestamp();
	}
	public long getStarter() {
		return Buffer.getStarter();
	}
	
}
