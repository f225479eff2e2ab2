/*
 * Handles team chat on channel 4169. TeamChat sends command 1 with a timeout and returns its
 * transaction id. The outcome arrives as command 2, which becomes an IMACKEvent carrying the
 * header's result code and transaction id. Command 3 is a message from a member: it is parsed to
 * build a notification title, dispatched as a TeamChatMsgEvent, and then acknowledged with command
 * 4.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

//群消息处理
public class TeamChatMsgPacket 
{	
	/**
	 * Label passed into every IMACKEvent created for a send reply.
	 */
	private final String ID_TEAM_CHAT_MSG_C2GS_RSP = "群消息发送";

	public TeamChatMsgPacket()
	{
		NetManager.AddRecvPacketNode(new TeamChatRecv(), 4169);
	}

	private class TeamChatRecv implements RecvPacket 
	{
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) 
		{		
			switch(headDate.uiCmdId)
			{
			case 2:
				{   
					// The reply's result and transaction id come from the header, not the body, so
					// listeners match it to the id that TeamChat returned.
					IMACKEvent ImSendMessageEvent = new IMACKEvent(
					EventDefine.EVENT_ID_TEAM_CHAT_MSG_C2GS_RSP, 
					headDate.iResult,
					headDate.uiTransactionId, 
					ID_TEAM_CHAT_MSG_C2GS_RSP, 
					headDate, null, null, false);
					IMListenerMgr.proc(ImSendMessageEvent);
					break;
				}
			case 3:
				{   
					try 
					{
						// The bytes are parsed here only to read the nickname for the title;
						// TeamChatMsgEvent parses the same bytes again.
						ClientProtoBuf.TeamChatMsgGS2C TextMsgBuffer = ClientProtoBuf.TeamChatMsgGS2C.parseFrom(pData);
						
						// With nickname N, the title and tick text both become "N  发送了一条消息", and
						// the event is flagged as a push message.
						String sTitleString = TextMsgBuffer.getNickName() + "  发送了一条消息";
						String sTickString = sTitleString;
						
						TeamChatMsgEvent event = new TeamChatMsgEvent(EventDefine.EVENT_TEAM_CHAT_MSG, pData, headDate, sTickString, sTitleString, true);
						IMListenerMgr.proc(event);
						
					} 
					catch (InvalidProtocolBufferException e) 
					{
						e.printStackTrace();
						//如果没有sTickString, 那么就不通知
						TeamChatMsgEvent event = new TeamChatMsgEvent(EventDefine.EVENT_TEAM_CHAT_MSG, pData, headDate, null, null, false);
						IMListenerMgr.proc(event);
					}
					
					//---回执
					SendPacket snedpacket = new SendPacket((short)4169, (short)4) ;
					// The acknowledgement is sent on both the success and the fallback paths,
					// echoing the server's transaction id.
					snedpacket.setTransactionId(headDate.uiTransactionId);
					NetManager.Post(snedpacket);
					
					break;
				}

				
			default:break;	
			}		
		}
	}

	//发送群消息
	//返回值为事务id；
	//具体的结果由回调函数返回
	public long TeamChat(long lTeamID, String Msg, int Channelid )
	{
		ClientProtoBuf.TeamChatMsgC2GS.Builder builder = ClientProtoBuf.TeamChatMsgC2GS.newBuilder();
		builder.setTeamID(lTeamID);
		builder.setMsg(Msg);
		builder.setChannelId(Channelid);
		
		ClientProtoBuf.TeamChatMsgC2GS Data = builder.build();
		SendPacket snedpacket = new SendPacket((short)4169, (short)1);
		snedpacket.setDatas(Data.toByteArray());
		// The id is returned as soon as the packet is posted; the result comes later as a command
		// 2 reply with this id.
		NetManager.Post_withTimeOut(snedpacket);
		return snedpacket.getTransactionId();		
	}
}
