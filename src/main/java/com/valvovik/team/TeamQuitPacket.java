/*
 * Sends a user's request to leave a team under command 4165 and handles two incoming values on the
 * same command through the receiver registered in the constructor. uiCmdId 2 is parsed into a
 * TeamQuitEvent and passed to the listener manager. uiCmdId 3 is answered at once with an empty
 * acknowledgement carrying value 4.
 */
package com.valvovik.team;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 *<p>Title: TeamQuitPacket.java</p>
 *<p>Description:群中的各个解散或退出群动作的执行</p>
 */

public class TeamQuitPacket {
	public TeamQuitPacket() {
    	NetManager.AddRecvPacketNode(new TeamQuitRecv(), 4165);
	}
	private class TeamQuitRecv implements RecvPacket {
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
    		TeamQuitEvent event;
			SendPacket ackPacket;
			switch (headDate.uiCmdId) {
			case 2://走队列
				event = new TeamQuitEvent(EventDefine.EVENT_TEAM_QUIT_RSP, pData, headDate, null, null, false);
				IMListenerMgr.proc(event);
				break;
			case 3://回应答包
				ackPacket = new SendPacket((short) 4165, (short) 4);
				// The acknowledgement reuses the incoming uiTransactionId instead of the id the
				// new SendPacket holds, and it is posted without a timeout.
				ackPacket.setTransactionId(headDate.uiTransactionId);
				NetManager.Post(ackPacket);
				break;
			default:
				break;
			}
		}
	}
	/**
	 *<p>Title: UserQuitTeam</p>
	 *<p>Description: 用户退出群，TeamId 群id</p>
	 */
	public long UserQuitTeam(long TeamId) {
		ClientProtoBuf.UserQuitTeam.Builder pRequest = ClientProtoBuf.UserQuitTeam.newBuilder();
		pRequest.setTeamId(TeamId);
		// Every quit sent from here is a normal quit with an empty message and kicked set to 0; no
		// caller input changes these three fields.
		pRequest.setType(ClientProtoBuf.QuitType.QuitType_Normal);
		pRequest.setMsg("");
		pRequest.setKicked(0L);
		ClientProtoBuf.UserQuitTeam Data = pRequest.build();
		SendPacket pSend = new SendPacket((short) 4165, (short) 1);
		pSend.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pSend);
		return pSend.getTransactionId();
	}
}
