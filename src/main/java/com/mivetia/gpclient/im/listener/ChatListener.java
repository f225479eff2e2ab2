/*
 * Forwards two kinds of IM SDK events to an Android Handler as Messages that carry the event
 * object itself: an incoming single-chat message becomes what 300 and the acknowledgement of a
 * sent text becomes what 301, while any other event type is ignored.
 */
package com.mivetia.gpclient.im.listener;

import android.os.Handler;
import android.os.Message;

import com.valvovik.define.EventDefine;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListener;
import com.valvovik.message.SingleChatRecvEvent;

public class ChatListener implements IMListener{

	protected Handler mHandler = null; 
	
	public ChatListener(Handler handler)
	{
		mHandler = handler;
	}
	
	@Override
	public boolean OnEvent(IMEventBase event)
	{
		switch(event.getEventType())
		{
			case EventDefine.EVENT_CHAT_SINGLE_MSG: //收到单聊消息
			{
				SingleChatRecvEvent chatEvent = (SingleChatRecvEvent)event;
				System.out.printf("[回调]收到[%s]聊天消息:%s\r\n",chatEvent.getNickName(),chatEvent.getText());
			    
				Message msg = new Message();
				msg.what = 300;
				msg.obj = chatEvent;
				// mHandler is used with no null check, so the constructor must be given a non-null
				// Handler.
				mHandler.sendMessage(msg);

				
				break;
			}
			case EventDefine.EVENT_ID_C_TEXT_C2GS_ACK: //发送结果回调
			{
				System.out.println("发送信息回调");
				IMACKEvent feedBack = (IMACKEvent)event;
				Message msgr = new Message();
				msgr.what = 301;
				msgr.obj = feedBack;
				mHandler.sendMessage(msgr);
				break;
			}
		}
		// Returns true for every event, including types matched by neither case.
		return true;
	}
}
