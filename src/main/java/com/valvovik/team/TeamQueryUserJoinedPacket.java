/*
 * Sends the request for the teams this user has joined under command 4168 and turns the matching
 * reply into a TeamQueryUserJoinedEvent for the listener manager. The receiver registered in the
 * constructor reacts only to uiCmdId 2 and ignores every other value.
 */
package com.valvovik.team;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;

public class TeamQueryUserJoinedPacket {
	
	public TeamQueryUserJoinedPacket() {
		NetManager.AddRecvPacketNode(new TeamQueryUserRecv(), 4168);
	}
	//------------------------------------------------------------------
	// 查用户参与群
	/**
	 *<p>Title: UserQueryTeamJoined</p>
	 *<p>Description: 查询用户参与群</p>
	 */
	public long UserQueryTeamJoined() {
		// Only the header is sent. No protobuf body is attached, unlike the requests in the other
		// team packet classes.
		SendPacket Dt=new SendPacket((short) 4168,(short) 1);
    	NetManager.Post_withTimeOut(Dt);
    	return Dt.getTransactionId();
	}
	//----------------------------------------------------------------------
	private class TeamQueryUserRecv implements RecvPacket{
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			TeamQueryUserJoinedEvent event;
			switch(headDate.uiCmdId){
			case 2://查用户参与群返回
				// 转event，交给监听管理器处理
				event = new TeamQueryUserJoinedEvent(EventDefine.EVENT_TEAM_USER_QUERY_JOINED,pData,headDate,null,null,false);
				IMListenerMgr.proc(event);
				break;
			default:
				break;
			}
		}
	}
}
