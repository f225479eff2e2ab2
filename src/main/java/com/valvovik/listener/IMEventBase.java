/*
 * Base for every callback event. It stores the event type, raw payload bytes, protocol header,
 * tick and title strings and a push flag, all set once in the constructor.
 */
package com.valvovik.listener;

import com.valvovik.define.ProtocolHead;

//回调 事件基类
public class IMEventBase 
{
	private String msTickString = null;
	private String msTitleString = null;
	private boolean mbPushMessage = false;
	
	private int mEventType;
	/**
	 * Protected so subclasses can read the payload. It may be null, since IMACKEvent passes none.
	 */
	protected byte[] mDatas;
	
	public ProtocolHead mhead;
	
	// 事件父类接口
	public IMEventBase(int EventType, byte[] datas, ProtocolHead headdata, 
			String sTickString, String sTitleString, boolean bPushMessage)
	{
		mEventType = EventType;
		mDatas = datas;
		mhead = headdata;
		
		msTickString = sTickString;
		msTitleString = sTitleString;
		mbPushMessage = bPushMessage;
	}
	public int getEventType()
	{
		return mEventType;
	}
	public String getTickString(){return msTickString;}
	public String getTitleString(){return msTitleString;}
	public boolean getPushMessage(){return mbPushMessage;}
}
