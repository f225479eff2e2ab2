/*
 * Sends single-user chat text to the server and handles replies on command 4177. The constructor
 * registers a SingleUserChatRecv handler with NetManager, and that handler delivers received text
 * and send receipts as events through IMListenerMgr.
 */
package com.valvovik.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

public class single_user_chat_packet 
{
	private final String ID_C_TEXT_C2GS_ACK  = "单人消息发送";
	
	public single_user_chat_packet()
	{
		NetManager.AddRecvPacketNode(new SingleUserChatRecv(),4177);
	}
	
	//单人消息发送
	public long SingleChatSendToGS(String text, long TargetUserID)
	{
		try
		{
			// Returns the posted packet's transaction id so the caller can match it with the later
			// ACK event; any exception is swallowed and gives -1.
			ClientProtoBuf.TextMsgC2GS.Builder msgBuild = ClientProtoBuf.TextMsgC2GS.newBuilder();
			msgBuild.setUserIDRecv(TargetUserID);
			msgBuild.setText(text);
			ClientProtoBuf.TextMsgC2GS messageText = msgBuild.build();
			SendPacket packet = new SendPacket((short)4177,(short)1);
			packet.setDatas(messageText.toByteArray());
			
			NetManager.Post_withTimeOut(packet);
			System.out.println("==SingleChatSendToGS ok    ===  "+packet.getTransactionId());
			return packet.getTransactionId();
		}
		catch(Exception e)
		{
			
		}
		return -1;
	}

	private class SingleUserChatRecv implements RecvPacket 
	{
		
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) 
		{
			switch(headDate.uiCmdId)
			{
				case 3:// 纯文本
				{
					ClientProtoBuf.TextMsgGS2C TextMsgBuffer;
					try
					{
						TextMsgBuffer = ClientProtoBuf.TextMsgGS2C.parseFrom(pData);
						// Title and tick text are built from the sender's nickname, and the event
						// is marked for push display.
						String sTitleString =TextMsgBuffer.getNickName()+"  "+"给你发送了一条信息";
						String sTickString = sTitleString;
						SingleChatRecvEvent chatEvnet = new SingleChatRecvEvent(EventDefine.EVENT_CHAT_SINGLE_MSG, pData, headDate, sTickString, sTitleString, true);
						IMListenerMgr.proc(chatEvnet);
					}
					catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						// A payload that fails to parse is still delivered, with null strings and
						// no push.
						IMListenerMgr.proc(new SingleChatRecvEvent(EventDefine.EVENT_CHAT_SINGLE_MSG, pData, headDate, null, null, false));
					}
					
					System.out.println("==SingleUserChatRecv ok    ===  ");
					
					// 回执服务器已收到
					SendPacket packet = new SendPacket((short)4177, (short)4);
					// Acknowledges after either branch with the incoming transaction id and result
					// 0, using Post without a timeout.
					packet.setTransactionId(headDate.uiTransactionId);
					packet.setResult(0);
					NetManager.Post(packet);
				}
				break;
				
				case 2:// 发送消息 上传服务器回执
					// The header's result code and transaction id let senders match this receipt
					// to the id that SingleChatSendToGS returned.
					IMListenerMgr.proc(new IMACKEvent(EventDefine.EVENT_ID_C_TEXT_C2GS_ACK, headDate.iResult, 
							headDate.uiTransactionId, ID_C_TEXT_C2GS_ACK, headDate, null, null, false));
				break;
			}
		}

	}
	
}
