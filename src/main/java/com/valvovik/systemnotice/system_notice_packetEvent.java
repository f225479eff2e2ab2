/*
 * Turns a system-notice payload into a listener event. The constructor parses the bytes as a
 * QueriedSysMsg and keeps its message list, and each getter reads one field of the message at a
 * given index. When parsing fails, the default instance is used instead, so the list is empty and
 * GetNoticeCount returns 0.
 */
package com.valvovik.systemnotice;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class system_notice_packetEvent extends IMEventBase {

	private ClientProtoBuf.QueriedSysMsg Buffer = null;
	/**
	 * Both constructor paths assign Msgs, either from the parsed buffer or from the default
	 * instance.
	 */
	private ClientProtoBuf.SysMsgs Msgs  = null;

	public system_notice_packetEvent(int EventType, byte[] datas, ProtocolHead headdata, String sTickString, String sTitleString, boolean bPushMessage) 
	{
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try 
		{
			Buffer = ClientProtoBuf.QueriedSysMsg.parseFrom(datas);
			Msgs = Buffer.getMsgs();
			
		} 
		catch (InvalidProtocolBufferException e) 
		{
			e.printStackTrace();
			Buffer = ClientProtoBuf.QueriedSysMsg.getDefaultInstance();
			Msgs = Buffer.getMsgs();
		}		
	}

	public int GetNoticeCount()
	{
		return Msgs.getMsgCount();
	}

	public long GetMessageID(int iIndex) 
	{
		// iIndex must lie in 0..GetNoticeCount()-1 for this and every other indexed getter. None
		// of them check bounds, so with 2 notices only indexes 0 and 1 are valid.
		return Msgs.getMsg(iIndex).getMsgId();
	}
	
	public int Getcategory(int iIndex)
	{
		return Msgs.getMsg(iIndex).getCategory();
	}	

	public int Gettype(int iIndex)
	{
		return Msgs.getMsg(iIndex).getType();
	}

	public int Getshow_period(int iIndex)
	{
		return Msgs.getMsg(iIndex).getShowPeriod();
	}	

	public String Getcontent(int iIndex)
	{
		return Msgs.getMsg(iIndex).getContent();
	}

	public long Getvalidity_begin(int iIndex)
	{
		return Msgs.getMsg(iIndex).getValidityBegin();
	}	

	public long Getvalidity_end(int iIndex)
	{
		return Msgs.getMsg(iIndex).getValidityEnd();
	}	

	public int Getparam1(int iIndex)
	{
		return Msgs.getMsg(iIndex).getParam1();
	}		

	public int Getparam2(int iIndex)
	{
		return Msgs.getMsg(iIndex).getParam2();
	}	
	
	
}
