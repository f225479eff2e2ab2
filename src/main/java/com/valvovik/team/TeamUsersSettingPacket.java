/*
 * Sends team-level user-setting requests under command 4180: value 1 queries the settings for one
 * team and value 3 updates them. The receiver registered in the constructor has no cases, so no
 * reply under 4180 is handled here. The two methods deliver differently: the query uses plain Post
 * and returns its boolean, while the update posts with a timeout and returns the transaction id.
 */
package com.valvovik.team;

import com.valvovik.define.ProtocolHead;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 *<p>Title: TeamUsersSettingPacket.java</p>
 *<p>Description:从服务器查询、修改用户个性化设置</p>
 */

public class TeamUsersSettingPacket {
	public TeamUsersSettingPacket() {
    	NetManager.AddRecvPacketNode(new TeamUsersSettingRecv(), 4180);
	}
	private class TeamUsersSettingRecv implements RecvPacket{
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) {
			// 各子命令的返回在此不做处理
			switch(headDate.uiCmdId){
			default:
				break;
			}
		}
		
	}

	/**
	 *<p>Title: QueryTeamUserSetting</p>
	 *<p>Description: 查询用户在群中的个性化设置</p>
	 */
	public boolean QueryTeamUserSetting(long TeamId) {
		ClientProtoBuf.QueryTeamUserSettings.Builder pRequest = ClientProtoBuf.QueryTeamUserSettings.newBuilder();
		pRequest.setTeamId(TeamId);
		ClientProtoBuf.QueryTeamUserSettings Data = pRequest.build();
		SendPacket pSend = new SendPacket((short) 4180, (short) 1);
		pSend.setDatas(Data.toByteArray());
		return NetManager.Post(pSend);
	}
	/**
	 *<p>Title: SetTeamUserSetting</p>
	 *<p>Description: 设置用户在群中的个性化设置，flag 指定要更新 settings 中的哪些字段</p>
	 */
	public long  SetTeamUserSetting(int flag, ClientProtoBuf.TeamUserSettings settings) {
		ClientProtoBuf.UpdateTeamUserSettings.Builder pRequest = ClientProtoBuf.UpdateTeamUserSettings.newBuilder();
		pRequest.setFlag(flag);
		// settings must be non-null, because protobuf builders throw NullPointerException on a
		// null message, so a null argument fails before any packet exists. flag is sent as given,
		// with no check against which fields settings actually holds.
		pRequest.setSettings(settings);
		ClientProtoBuf.UpdateTeamUserSettings Data = pRequest.build();
		SendPacket pSend = new SendPacket((short) 4180, (short) 3);
		pSend.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pSend);
		return pSend.getTransactionId();
	}
}
