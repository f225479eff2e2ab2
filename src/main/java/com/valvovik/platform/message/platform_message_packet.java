/*
 * Sends platform messages to the game server and passes the server's platform-message packets to
 * listeners. Constructing an instance registers the inner handler for command group 17920.
 * PlatformMsgSendToGS builds a PlatformMsgC2GS for one target type and posts it as command 1 with
 * a timeout. The handler turns command 2 into an ack event and command 3 into a
 * platform_message_event, and passes each to IMListenerMgr.proc. It then answers command 3 with
 * command 4, echoing that packet's transaction id.
 */
package com.valvovik.platform.message;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.PlatformMsg;

import java.math.BigInteger;
import java.util.List;

public class platform_message_packet 
{
	/**
	 * Passed as the label of every ack event the handler raises for command 2.
	 */
	private final String ID_PLATFORM_MSG_C2GS_ACK = "平台通道消息ack";
	
	public  platform_message_packet()
	{
		NetManager.AddRecvPacketNode(new PlatformMessageRecv(),17920);
	}
	
	
	/**
	 * Sends a platform message to the game server.
	 * @return the transaction id of the sent packet, or -1 on failure
	 */
	public long PlatformMsgSendToGS(String sMsg,int iTargetType,List<BigInteger> targetList,boolean bOfflineMsg)
	{
		long l = -1;
		try
		{
			PlatformMsg.PlatformMsgC2GS.Builder msgBuild = PlatformMsg.PlatformMsgC2GS.newBuilder();
			msgBuild.setMsg(sMsg);
			msgBuild.setOffline(bOfflineMsg);
			msgBuild.setTarget(iTargetType);
			// Default receiver, replaced only for type 1; types 2, 4 and 8 send it unchanged.
			msgBuild.setReceiver(0x270F);
			switch (iTargetType) 
			{
				case 1: //point_private,	//！点对点的私信
					// Type 1 uses only the first list entry; an empty list makes the method return
					// -1 without sending anything.
					if(targetList.size()>=1)
					{
						msgBuild.setReceiver( targetList.get(0).longValue());
					}
					else
					{
						return -1;
					}
				break;
				case 2:	//point_multi,	//！点对多点的私信列表，不做检查和去重
					for(int i = 0 ;i < targetList.size(); i++)
					{
						msgBuild.addReceivres(targetList.get(i).longValue());
					}
				break;
				case 4:	//point_all,		//！公共广播消息
				break;
				case 8://point_multi_team = 8,	//点对多点的团队消息
					for(int i = 0 ;i < targetList.size(); i++)
					{
						msgBuild.addTeamids(targetList.get(i).longValue());
					}
				break;

				// Any type other than 1, 2, 4 or 8 returns -1 and nothing is posted.
				default:
					return -1;
			}
			PlatformMsg.PlatformMsgC2GS platMsg = msgBuild.build();
			SendPacket sendpack = new SendPacket((short)17920,(short)1);
			sendpack.setDatas(platMsg.toByteArray());
			NetManager.Post_withTimeOut(sendpack);
			System.out.println("==PlatformMsgSendToGS ok    ===  "+sendpack.getTransactionId());
			l= sendpack.getTransactionId();
		}
		catch(Exception e)
		{
		}
		return l;
	}
	
	private class PlatformMessageRecv implements RecvPacket
	{
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) 
		{
			switch(headDate.uiCmdId)
			{
			case 2:	//返回
				{
					IMACKEvent eventAck = new IMACKEvent(EventDefine.EVENT_SEND_DATA_ACK,headDate.iResult,headDate.uiTransactionId,ID_PLATFORM_MSG_C2GS_ACK,headDate, null, null, false);
					IMListenerMgr.proc(eventAck);
				}
				break;
			case 3:	//通知
				{
					// 平台消息通知
					IMEventBase Event_message = new platform_message_event(EventDefine.EVENT_RECV_DATA,pData,headDate, null, null, false);
					IMListenerMgr.proc(Event_message);
					
					//ACK
					{
						SendPacket packet = new SendPacket((short)17920,(short)4);
						// The reply carries the notification's transaction id with result 0.
						packet.setTransactionId(headDate.uiTransactionId);
						packet.setResult(0);
						NetManager.Post(packet);
					}
				}
				break;
			}	
		}
	}

	
	
}
