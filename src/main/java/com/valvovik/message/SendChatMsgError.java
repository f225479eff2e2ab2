/*
 * Error event for a failed chat send, holding an error code, the target user id and error text.
 */
package com.valvovik.message;

import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;

public class SendChatMsgError extends IMEventBase 
{
	private int mErrorCode;
	private long mTargetUserId;
	private String mErrorStr;
	
	public SendChatMsgError(int EventType, byte[] datas, ProtocolHead headdata, String sTickString, String sTitleString, boolean bPushMessage)
	{
		// The error fields stay 0, 0 and null until setErrorMsg is called, so the getters return
		// those defaults until then.
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
	}
	
	//设置错误ID
	//设置原消息添加的目标对象ID
	public void setErrorMsg(int iErrorID, long TargetUserid, String text)
	{
		mErrorCode = iErrorID;
		mTargetUserId = TargetUserid;
		mErrorStr = text;
	}
	
	public int getErrorCode(){ return mErrorCode; }
	
	public long getTargetUserId() { return mTargetUserId;}
	
	public String getErrorText() { return mErrorStr; }
}
