/*
 * Carries a server acknowledgement to listeners: the result code, the transaction id it answers
 * and a content string, on top of the common event fields.
 */
package com.valvovik.listener;

import com.valvovik.define.ProtocolHead;

public class IMACKEvent extends IMEventBase 
{
	private int mResult;
	private long mTransactionId;
	private String mContent;
	
	public IMACKEvent(int EventType, int result, long transactionId, String content, ProtocolHead headdata, String sTickString, String sTitleString, boolean bPushMessage) 
	{
		// No raw payload is kept, because datas is passed as null.
		super(EventType, null, headdata, sTickString, sTitleString, bPushMessage);
		mResult = result;
		mTransactionId = transactionId;
		mContent = content;
	}
	//服务器返回的ACK事务ID
	public long getTransactionId() { return mTransactionId; }
	//服务器返回的结果码
	public int getResult() { return mResult; }
	//消息的内容
	public String getContent() { return mContent; }
}
