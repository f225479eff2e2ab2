/*
 * Handles team disbanding on channel 4170. TeamDisband sends command 1 with a timeout, and command
 * 2 is its reply, dispatched as a TeamDisbandEvent. Command 3 announces that someone disbanded a
 * team. It is dispatched as a TeamRecvDisbanEvent with a notification title and then acknowledged
 * with command 4.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

public class TeamDisbandPacket 
{
	
	public TeamDisbandPacket()
	{
		NetManager.AddRecvPacketNode(new TeamDisbandRecv(), 4170 );
	}

	private class TeamDisbandRecv implements RecvPacket 
	{
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) 
		{		
			switch(headDate.uiCmdId)
			{
			case 2:	//解散群
				{
					
					// Command 2 carries no notification text, so this event is dispatched with
					// null title and tick strings and a false push flag.
					TeamDisbandEvent Disband_Evnet = new TeamDisbandEvent(EventDefine.EVENT_TEAM_DISBAND, pData, headDate, null, null, false);
					IMListenerMgr.proc(Disband_Evnet);
					
					break;
				}
			case 3:	//群解散
				{
					try
					{
						ClientProtoBuf.TeamDisbanded Buffer	= ClientProtoBuf.TeamDisbanded.parseFrom(pData);

						// With nickname N and team name T, the title reads "N  解散了群  T", and the
						// same text is used for the tick.
						String sTitleString = Buffer.getNickName() + "  解散了群  " + Buffer.getTeamName();
						String sTickString = sTitleString;
						
						TeamRecvDisbanEvent DissbanEvent = new TeamRecvDisbanEvent(EventDefine.EVENT_ID_TEAM_DISBANDED_GS2C, pData, headDate, sTickString, sTitleString, true);
						IMListenerMgr.proc(DissbanEvent);
						
					} 
					catch (InvalidProtocolBufferException e)
					{
						e.printStackTrace();
						//如果没有sTickString, 那么就不通知
						TeamRecvDisbanEvent DissbanEvent = new TeamRecvDisbanEvent(EventDefine.EVENT_ID_TEAM_DISBANDED_GS2C, pData, headDate, null, null, false);
						IMListenerMgr.proc(DissbanEvent);
					}
					
					//---回执
					SendPacket snedpacket = new SendPacket((short)4170, (short)4) ;
					// This acknowledgement follows both the parsed and the fallback path, echoing
					// the server's transaction id.
					snedpacket.setTransactionId(headDate.uiTransactionId);
					NetManager.Post(snedpacket);

					break;
				}
			default:break;	
			}		
		}
	}
	
	//解散群
	//返回值为事务id；
	//具体的结果由回调函数返回
	public long TeamDisband(long lTeamID, String Msg )
	{
		ClientProtoBuf.UserDisbandTeam.Builder builder = ClientProtoBuf.UserDisbandTeam.newBuilder();
		builder.setTeamID(lTeamID);
		builder.setMsg(Msg);
		
		ClientProtoBuf.UserDisbandTeam Data = builder.build();
		SendPacket snedpacket = new SendPacket((short)4170, (short)1);
		snedpacket.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(snedpacket);
		// The returned transaction id is what links this call to its command 2 reply.
		return snedpacket.getTransactionId();		
	}
}
