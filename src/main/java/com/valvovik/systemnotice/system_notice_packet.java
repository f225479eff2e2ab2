/*
 * Registers a receiver for the system-notice channel 4096 and sends requests on it. Incoming
 * commands 55 and 56 both become an EVENT_SYSTEM_NOTICE_RECV event that is handed to
 * IMListenerMgr. Command 56 also triggers an acknowledgement back to the server. Outgoing requests
 * return the packet's transaction id, so callers can match it to the later reply.
 */
package com.valvovik.systemnotice;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;

public class system_notice_packet
{	
	public system_notice_packet()
	{			
		// Registration happens in the constructor, so notices on channel 4096 reach this receiver
		// only once an instance exists.
		NetManager.AddRecvPacketNode(new SystemNoticeRecv(), 4096);
	}

	private class SystemNoticeRecv implements RecvPacket 
	{
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) 
		{		
			switch(headDate.uiCmdId)
			{
			case 55:
				{
					system_notice_packetEvent NoticeEvnet = new system_notice_packetEvent(EventDefine.EVENT_SYSTEM_NOTICE_RECV, pData, headDate, null, null, false);
					IMListenerMgr.proc(NoticeEvnet);
					break;
				}
			case 56:
				{
					system_notice_packetEvent NoticeEvnet = new system_notice_packetEvent(EventDefine.EVENT_SYSTEM_NOTICE_RECV, pData, headDate, null, null, false);
					// Listeners run before the acknowledgement is posted, because the ack call
					// comes after proc in this branch.
					IMListenerMgr.proc(NoticeEvnet);
					//回执
					RecvSystemNoticePush_ack();
					break;
				}
			default:break;	
			}		
		}
	}
	/**
	 * 向GS请求系统消息
	 * */
	public long AskSystemNoticeSendToGS()
	{
		try 
		{
			SendPacket packet = new SendPacket((short)4096, (short)54);
			// The request uses Post_withTimeOut, while the push acknowledgement uses plain Post.
			// The transaction id read afterwards identifies the reply.
			NetManager.Post_withTimeOut(packet);
			
			return packet.getTransactionId();
		} 
		catch (Exception e) 
		{
			System.out.println(e.toString());
		}
		// A return of -1 means building or posting the packet threw, so no transaction id is
		// available to wait on.
		return -1;
	}
	
	
	/**
	 * 向GS回执推送消息
	 * */
	public long RecvSystemNoticePush_ack()
	{
		try 
		{
			SendPacket packet = new SendPacket((short)4096, (short)57);
			NetManager.Post(packet);
			System.out.println("==RecvSystemNoticePush_ack ok    ===  " + packet.getTransactionId());
			return packet.getTransactionId();
		} 
		catch (Exception e) 
		{
			System.out.println(e.toString());
		}
		return -1;
	}
}
