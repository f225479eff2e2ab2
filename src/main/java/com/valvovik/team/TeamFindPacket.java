/*
 * Sends a team search request and turns the server's answer into an event for listeners. The
 * constructor registers a receiver for command group 4167. FindTeam posts sub-command 1 and
 * returns its transaction id. The receiver turns each sub-command 2 reply into a TeamFindEvent and
 * hands it to IMListenerMgr.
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
 * @FileName
 *     com.valvovik.team.TeamFindPacket.java
 * 
 * @desc   
 *     查找群相关协议的包结构   
 *        
 *********************************** 
*/

public class TeamFindPacket {

	
	private class TeamFindRecv implements RecvPacket {

		@Override
		public void PacketNode(ProtocolHead headDate,
				byte[] pData) {

			TeamFindEvent event;
			// Only sub-command 2 is handled; any other sub-command in this group is dropped
			// without an event.
			switch(headDate.uiCmdId)
			{
			case 2:
				event = new TeamFindEvent(EventDefine.EVENT_TEAM_FIND, 
						pData, headDate, null, null, false);
				IMListenerMgr.proc(event);
				break;
			default:
				break;
			}
		
		}		
	}
	
	/**
	 * 
	 * @Description: 构造函数内加入包节点，注意用对应组名，避免命令id重复
	 */
	public TeamFindPacket () {
		// The group number here must match the one FindTeam sends with, or replies would not be
		// routed to this receiver.
		NetManager.AddRecvPacketNode(new TeamFindRecv(), 4167);
	}
	
	
	public long FindTeam(long Tag,String Key){
		ClientProtoBuf.FindTeam.Builder builder = ClientProtoBuf.FindTeam.newBuilder();
		builder.setFlag(Tag);
		builder.setKey(Key);
		ClientProtoBuf.FindTeam Data = builder.build();
		SendPacket pkt = new SendPacket((short) 4167, (short) 1);
		pkt.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pkt);
		// The caller keeps this id so it can pair it with the later search result event.
		return pkt.getTransactionId();
	}
	
}
