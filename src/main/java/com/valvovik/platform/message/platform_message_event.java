package com.valvovik.platform.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.PlatformMsg;

public class platform_message_event extends IMEventBase{
	
	
	private PlatformMsg.PlatformMsgGS2C Buffer = null;
	
	
	public platform_message_event(int EventType,byte[] datas,ProtocolHead headdata,String sTickString,String sTitleString,boolean bPushMessage) {
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try {
			// If parsing fails the error is printed and Buffer falls back to the default
			// instance, so the getters below return default values.
			Buffer = PlatformMsg.PlatformMsgGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = PlatformMsg.PlatformMsgGS2C.getDefaultInstance();
		}
	}
	

	// 消息发送者
	public long getStarter()
	{
		return Buffer.getStarter();
	}
	//消息时间戳
	public long getTimestamp()
	{
		return Buffer.getTimestamp();
	}
	//消息内容
	public String getMsg()
	{
		return Buffer.getMsg();
	}
	
}
