package com.valvovik.message;

//消息接收处理回调借口类
public interface MessagesReaderListener 
{
	//显示指定类型的消息给上层
	//参数：消息类型、是否已读、消息标题、消息体、时间、消息从谁而来、GroupID 、TransactionId
	public void OnShowMessage(int msgType, boolean isRead, String title, String content,String time, long fromId,long groupId, long TransactionId);
}
