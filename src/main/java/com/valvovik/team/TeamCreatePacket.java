/*
 * Builds and sends team-creation requests as command 1 on channel 4161. CreateTeam fills a
 * TeamBaseInfo from its arguments, turning the integer codes for team type, openness and auth
 * method into protobuf enums. It then appends each member node and posts the request with a
 * timeout. The registered receiver has only a default branch, so each incoming command on this
 * channel is ignored here.
 */
package com.valvovik.team;

import com.valvovik.define.ProtocolHead;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

public class TeamCreatePacket 
{
	
	public TeamCreatePacket()
	{
		NetManager.AddRecvPacketNode(new CreateGroupRecv(), 4161 );
	}


	private class CreateGroupRecv implements RecvPacket 
	{
		@Override
		public void PacketNode(ProtocolHead headDate, byte[] pData) 
		{		
			// No case labels exist, so every command id falls to default and nothing is
			// dispatched.
			switch(headDate.uiCmdId)
			{
			default:break;	
			}		
		}
	}
	//-----------------------------群操作
	public long CreateTeam(long lCreaterUserID, String szCreaterNickName, String szTeamName,
			String szTeamDesc, int iCatagory, int iTeamType , int iTeamLV ,
			String keyword, int iOpenness, int iAuthMethod, String password,
			String team_icon, TeamMemberNode[] TeamNode)
	{
		ClientProtoBuf.TeamBaseInfo.Builder TeamBaseInfoStructBuild = ClientProtoBuf.TeamBaseInfo.newBuilder();
		// Team id and create time are sent as 0 rather than taken from the caller.
		TeamBaseInfoStructBuild.setTeamId(0);
		TeamBaseInfoStructBuild.setCreaterId(lCreaterUserID);
		TeamBaseInfoStructBuild.setCreaterName(szCreaterNickName);
		TeamBaseInfoStructBuild.setTeamName(szTeamName);	
		TeamBaseInfoStructBuild.setTeamDesc(szTeamDesc);
		TeamBaseInfoStructBuild.setCatagory(iCatagory);
		
		// Codes 1 to 3 map to Guild, Official and Topic. Code 0 and any other value map to
		// TeamType_Team, so 7 becomes a plain team.
		switch(iTeamType)
		{
		case 1:
			TeamBaseInfoStructBuild.setType(ClientProtoBuf.TeamType.TeamType_Guild);
			break;
		case 2:
			TeamBaseInfoStructBuild.setType(ClientProtoBuf.TeamType.TeamType_Official);
			break;
		case 3:
			TeamBaseInfoStructBuild.setType(ClientProtoBuf.TeamType.TeamType_Topic);
			break;
		case 0:
		default:
			TeamBaseInfoStructBuild.setType(ClientProtoBuf.TeamType.TeamType_Team);
		    break;
		}
		
		TeamBaseInfoStructBuild.setLevel(iTeamLV);
		TeamBaseInfoStructBuild.setKeyword(keyword);
		
		// Unknown codes fall back to open_public, the same as 1; for example, 0 or 9 gives
		// open_public.
		switch (iOpenness) 
		{
		case 1:
			TeamBaseInfoStructBuild.setOpenness(ClientProtoBuf.TeamBaseInfo.Openness.open_public);
			break;
			
		case 2:
			TeamBaseInfoStructBuild.setOpenness(ClientProtoBuf.TeamBaseInfo.Openness.open_rotected);
			break;
			
		case 3:
			TeamBaseInfoStructBuild.setOpenness(ClientProtoBuf.TeamBaseInfo.Openness.open_private);
			break;
			
		default:
			TeamBaseInfoStructBuild.setOpenness(ClientProtoBuf.TeamBaseInfo.Openness.open_public);
			break;
		}
		
		// Unknown codes fall back to one_manager_agree, the same as 1. The password is sent for
		// every method, not only for check_password.
		switch (iAuthMethod) 
		{
		case 1:
		    TeamBaseInfoStructBuild.setAuthMethod(ClientProtoBuf.TeamBaseInfo.AuthMethod.one_manager_agree);
		    break;
		    
		case 2:
            TeamBaseInfoStructBuild.setAuthMethod(ClientProtoBuf.TeamBaseInfo.AuthMethod.all_manager_agree);
            break;
            
		case 3:
            TeamBaseInfoStructBuild.setAuthMethod(ClientProtoBuf.TeamBaseInfo.AuthMethod.check_password);
            break;
            
		default:
            TeamBaseInfoStructBuild.setAuthMethod(ClientProtoBuf.TeamBaseInfo.AuthMethod.one_manager_agree);
            break;
		}

		// Protobuf builder setters reject null, so password, keyword, team_icon and the name and
		// description strings must all be non-null.
		TeamBaseInfoStructBuild.setPassword(password);
		TeamBaseInfoStructBuild.setCreateTime(0);
		TeamBaseInfoStructBuild.setTeamIcon(team_icon);
		
		ClientProtoBuf.TeamBaseInfo TeamBaseInfoData = TeamBaseInfoStructBuild.build();
		
		ClientProtoBuf.CreateTeam.Builder builder = ClientProtoBuf.CreateTeam.newBuilder();
		builder.setTeamInfo(TeamBaseInfoData); //TeamBaseInfo
		
		//添加群成员
		int nodelen = TeamNode.length;
		// TeamNode must be non-null, and each node supplies its protobuf entry through
		// getTeamMember. An empty array sends a request with no member entries.
		for(int i =0; i<nodelen ; i++)
		{
			builder.addMembers(TeamNode[i].getTeamMember());
		}	
		
		ClientProtoBuf.CreateTeam Data = builder.build();	
		SendPacket snedpacket = new SendPacket((short)4161, (short)1);
		snedpacket.setDatas(Data.toByteArray());
		
		NetManager.Post_withTimeOut(snedpacket);
		// The returned transaction id is the caller's handle for matching the creation reply.
		return snedpacket.getTransactionId();
	}
}
