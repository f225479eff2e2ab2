/*
 * Receives member status change notices on command group 4172. Each sub-command 1 packet is passed
 * to listeners as a TeamMemberStatusChangedEvent and then acknowledged with an empty sub-command 2
 * packet that carries the notice's transaction id.
 */
package com.valvovik.team;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;

/**
 * 群圈内群成员状态变化后包结构类
 */
public class TeamMemberStatusChangedPacket {
	
	private class MemberStatusChangedRecv implements RecvPacket {

		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			TeamMemberStatusChangedEvent event;
			switch(headDate.uiCmdId) {
			   case 1:
			   {
				   event = new TeamMemberStatusChangedEvent(EventDefine.EVENT_TEAM_STATUS_CHANGED,
						   pData, headDate, null, null, false);
				   // Listeners run before the acknowledgement is posted; the acknowledgement is
				   // sent even when the payload was malformed, since the event falls back to
				   // defaults.
				   IMListenerMgr.proc(event);
				   SendPacket pkt = new SendPacket((short) 4172, (short) 2);
				   pkt.setTransactionId(headDate.uiTransactionId);
				   NetManager.Post(pkt);
			   }
			   break;
		    default:
		    	break;
			}
		}
		
	}
	
	
	public TeamMemberStatusChangedPacket() {
		NetManager.AddRecvPacketNode(new MemberStatusChangedRecv(), 4172);
	}
	
	
}
