/*
 * One displayed message: type, title, content, time, sender and receiver ids, plus a transaction
 * id and read and receipt flags that callers update through setters.
 */
package com.valvovik.message;

public class MessageNode 
{
	private int MsgType;
	private String MsgTitle;
	private String MsgContent;//消息内容
	private String MsgTime;//消息发送时间
	
	private boolean IsRead;//此消息是否已读
	private long TransactionId;//当前消息标志ID
	private boolean IsSendSucc;//是否已经回执确认了
	
	private long FromId;
	private long ToId;	
	
	public MessageNode(int _Type,String _Title,String _Content,String _Time,long _FromId,long _ToId,long _TransactionId)
	{
		MsgType = _Type;
		MsgTime = _Time;
		MsgTitle = _Title;
		MsgContent = _Content;
		TransactionId = _TransactionId;
		FromId = _FromId;
		ToId = _ToId;
		// A nonzero ToId starts the node as read and ToId 0 starts it unread; for example, ToId 5
		// gives true.
		IsRead = (ToId != 0);
		// Stays false until setIsSendSucc records the server receipt.
		IsSendSucc = false;
	}
	
	public int getMsgType(){return MsgType;}
	public String getMsgTime(){return MsgTime;}
	public String getMsgTitle(){return MsgTitle;}
	public String getMsgContent(){return MsgContent;}
	public boolean getIsRead() { return IsRead; }
	public void setIsRead(boolean isRead) {IsRead = isRead;}
	public long getFromId() { return FromId; }
	public long getToId() { return ToId; }
	//保存为本地记录
	public boolean saveToLocal()
	{
		
		return true;
	}
	//当前对应请求的TransactionId
	public long getTransactionId(){ return TransactionId;}
	//是否已经回执确认了
	public boolean getIsSendSucc(){ return IsSendSucc;}
	public void setIsSendSucc(boolean isSendSucc){IsSendSucc = isSendSucc;}
}
