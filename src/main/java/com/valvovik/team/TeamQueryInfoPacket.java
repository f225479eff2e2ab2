/*
 * Builds protobuf team queries and sends them through NetManager under command 4163, with a
 * different second value per query: 1 for QueryTeamMember, 3 for QueryBaseInfo, 5 for QueryExInfo
 * and 7 for QueryGuildInfo. Creating an instance registers a receiver for 4163, but that receiver
 * has no cases and does nothing with any reply. Three of the four methods post with a timeout and
 * return the packet's transaction id. The guild query posts without a timeout and returns
 * NetManager's boolean instead.
 */
package com.valvovik.team;

import com.valvovik.define.ProtocolHead;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 *<p>Title: TeamQueryInfoPacket.java</p>
 *<p>Description:包含“查询群成员”、“查询群基本信息”、“查询群额外属性”、“查询工会额外属性”的打包和发送</p>
 */

public class TeamQueryInfoPacket {
	public TeamQueryInfoPacket() {
    	NetManager.AddRecvPacketNode(new TeamQueryInfoRecv(), 4163);
	}
	private class TeamQueryInfoRecv implements RecvPacket{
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
	 *<p>Title: QueryTeamMember</p>
	 *<p>Description: 查询MembersUserId[i](长度为N)成员的信息，如果参数QueryAll为true，MembersUserId可以是[]，
	 *				  函数返回群里所有成员信息；
	 */ 
	public long QueryTeamMember(long TeamId, boolean QueryAll, final long MembersUserId[]) {
		ClientProtoBuf.QueryTeamMembers.Builder pRequest = ClientProtoBuf.QueryTeamMembers.newBuilder();
		pRequest.setTeamID(TeamId);
		pRequest.setQueryAll(QueryAll);
		// Ids are added in array order. A null array throws NullPointerException at .length before
		// any packet is built, so pass an empty array when only QueryAll matters.
		for (int i = 0; i < MembersUserId.length; ++i) {
			pRequest.addMembersUserID(MembersUserId[i]);
		}
		ClientProtoBuf.QueryTeamMembers Data = pRequest.build();
		SendPacket pSend = new SendPacket((short) 4163, (short) 1);
		pSend.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pSend);
		// The value returned by the post is not checked; the caller gets only the transaction id
		// carried by pSend.
		return pSend.getTransactionId();
	}
	/**
	 *<p>Title: QueryBaseInfo</p>
	 *<p>Description: 查询群基本信息</p>
	 */
	public long QueryBaseInfo(long TeamId) {
		ClientProtoBuf.QueryTeamBaseInfo.Builder pRequest = ClientProtoBuf.QueryTeamBaseInfo.newBuilder();
		pRequest.setTeamID(TeamId);
		ClientProtoBuf.QueryTeamBaseInfo Data = pRequest.build();
		SendPacket pSend = new SendPacket((short) 4163, (short) 3);
		pSend.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pSend);
		return pSend.getTransactionId();
	}
	/**
	 *<p>Title: QueryExInfo</p>
	 *<p>Description: 查询群额外属性信息</p>
	 */
	public long QueryExInfo(long TeamIds[]) {
		ClientProtoBuf.QueryTeamExInfo.Builder pRequest = ClientProtoBuf.QueryTeamExInfo.newBuilder();
		// With an empty array the request carries no team ids at all, and a null array throws
		// before anything is sent.
		for(int i=0; i<TeamIds.length; i++) {
			pRequest.addTeamIDs(TeamIds[i]);
		}
		ClientProtoBuf.QueryTeamExInfo Data = pRequest.build();
		SendPacket pSend = new SendPacket((short) 4163, (short) 5);
		pSend.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pSend);
		return pSend.getTransactionId();
	}
	/**
	 *<p>Title: QueryGuildInfo</p>
	 *<p>Description: 查询工会额外属性信息</p>
	 */
	public boolean QueryGuildInfo(long TeamIds[]){
		ClientProtoBuf.QueryGuildExInfo.Builder pRequest = ClientProtoBuf.QueryGuildExInfo.newBuilder();
		for(int i=0; i<TeamIds.length; i++) {
			pRequest.addTeamids(TeamIds[i]);
		}
		ClientProtoBuf.QueryGuildExInfo Data = pRequest.build();
		SendPacket pSend = new SendPacket((short) 4163, (short) 7);
		pSend.setDatas(Data.toByteArray());
		// Unlike the other three queries, this one gives the caller no transaction id, only
		// whether Post reported success.
		return NetManager.Post(pSend);
	}
}
