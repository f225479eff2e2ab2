/*
 * System notification event with a fixed event type, a message type that picks its title, a
 * transaction id, and a disconnect error id set after construction.
 */
package com.valvovik.listener;

import com.valvovik.define.ProtocolHead;

//系统消息通知接口类
public class IMSystemMsgEvent extends IMEventBase 
{
	/**
	 * Looked up by mMsgType, so getMsgTitle needs a type from 0 to 4.
	 */
	private static final String[] MsgTitle = 
		{
			"系统消息",
			"请求添加好友",
			"请求入群",
			"群解散通知",
			"断线消息"
		};
	
	
	private int DisConnErrorId;//掉线错误ID
	private int mMsgType = 0;
	private long TransactionId;//当前消息标志ID
	private String mContent;
	
	public IMSystemMsgEvent(int MsgType, long TranId, byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) 
	{
		// The event type is fixed at 2001 for every system message.
		super(2001, datas, headdata, sTickString, sTitleString, bPushMessage);

		TransactionId = TranId;
		mMsgType = MsgType;
	}
	//消息类型标题
	public String getMsgTitle()
	{
		return MsgTitle[mMsgType];
	}
	//当前消息标志ID
	public long getTranId()
	{
		return TransactionId;
	}
	// 获取消息类型
	public int getMsgType()
	{
		return mMsgType;
	};  
	//获取掉线错误ID
	public int getDisConnErrorId() {
		return DisConnErrorId;
	}
	//设置掉线错误ID
	public void setDisConnErrorId(int disConnErrorId) {
		DisConnErrorId = disConnErrorId;
	}
	
	public String getContent(){return mContent;}
}
