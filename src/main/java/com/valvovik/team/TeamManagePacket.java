/*
 * Handles team owner operations on command group 4166. ManageTeam sends sub-command 1 with a
 * timeout and returns its transaction id. The registered receiver turns the sub-command 2 response
 * into a TeamManageEvent with the header result attached. It answers a sub-command 3 notice with
 * an empty sub-command 4 packet that carries the same transaction id.
 */
package com.valvovik.team;

import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 群主相关协议包结构类
 */
public class TeamManagePacket {
	
	private class TeamManageRecv implements RecvPacket {

		@Override
		public void PacketNode(ProtocolHead headDate,
				byte[] pData) {

			TeamManageEvent event;
			switch(headDate.uiCmdId)
			{
			case 2:
			{
				// Event type 2053 is written as a literal here, unlike the other receivers, which
				// take their types from EventDefine.
				event = new TeamManageEvent(2053, pData, headDate,
						null, null, false);
				// The result is set before dispatch so listeners read the server's result code
				// from the event.
				event.setResult(headDate.iResult);
				IMListenerMgr.proc(event);
			}
				break;
			case 3:
			{
				SendPacket pkt = new SendPacket((short) 4166, (short) 4);
				// Copying the notice's transaction id ties the empty acknowledgement to the notice
				// it answers.
				pkt.setTransactionId(headDate.uiTransactionId);
				NetManager.Post(pkt);
			}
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
	public TeamManagePacket () {
		NetManager.AddRecvPacketNode(new TeamManageRecv(), 4166);
	}
	
	/**
	 * @Description:群主操作
	 * @param type：操作类型
	 * 		  RecverId：被操作的userId
	 *        teamId：群ID
	 *        teamName：被操作的群名称
	 *        Msg:附加消息   
	 * @return 消息序号返回值
	 */
	public long ManageTeam(ClientProtoBuf.ManageTeamC2GS.Type type, long RecverId, long teamId, String teamName, String Msg){
		ClientProtoBuf.ManageTeamC2GS.Builder builder = ClientProtoBuf.ManageTeamC2GS.newBuilder();
		builder.setReceiver(RecverId);
		builder.setTeamId(teamId);
		builder.setTeamName(teamName);
		builder.setType(type);
		builder.setMsg(Msg);
		ClientProtoBuf.ManageTeamC2GS Data = builder.build();
		SendPacket pkt = new SendPacket((short) 4166, (short) 1);
		pkt.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pkt);
		// This id is the one the sub-command 2 response event is expected to carry.
		return pkt.getTransactionId();			
	}
}
