/*
 * Carries the team join protocol on command group 4164. Three senders (UserApplyJoinTeam,
 * InviteUserJoinTeam and ReplyInviteUserJoin) post with a timeout and return the transaction id.
 * The admin reply is posted without a timeout and returns the post result. TeamJoinRecv,
 * registered by the constructor, dispatches incoming packets by sub-command. Some become
 * TeamJoinEvent or IMACKEvent objects for IMListenerMgr, and several are answered with an empty
 * packet numbered one above the incoming sub-command.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.ErrorCode;

/**
 * @FileName
 *     com.valvovik.team.TeamJoinPacket.java
 * 
 * @desc   
 *     群用户加群相关协议的包结构    
 *        
 *********************************** 
*/
public class TeamJoinPacket{
	
	private class TeamJoinRecv implements RecvPacket {

		@Override
		public void PacketNode(ProtocolHead headDate,
				byte[] pData) {
			
			TeamJoinEvent event;
			String sTitleString, sTickString;
			// Incoming packets are sorted by sub-command number; numbers with no case are ignored.
			switch(headDate.uiCmdId)
			{
			case 2:
			{
				// This is the server's response to UserApplyJoinTeam (sub-command 1), delivered
				// without push text.
				event = new TeamJoinEvent(EventDefine.EVENT_TEAM_JOINED_USER_APPLY_JOIN, pData,
						headDate, null, null, false);
				IMListenerMgr.proc(event);
			}
				break;
			case 3:
			{
				try {
					// The payload is parsed here only to build the notification text;
					// TeamJoinEvent parses the same bytes again for its getters.
					ClientProtoBuf.UserApplyJoinTeamReply Buffer = ClientProtoBuf.UserApplyJoinTeamReply.parseFrom(pData);
					// For a team named "A", the title and tick text become "A" followed by two
					// spaces and the reply notice.
					sTitleString = Buffer.getTeamName() + "  " + "回复了你加入该群的请求";
					sTickString = sTitleString;
					event = new TeamJoinEvent(EventDefine.EVENT_TEAM_JOINED_USER_APPLY_JOIN_REPLY, 
							pData, headDate, sTickString, sTitleString, true);
					IMListenerMgr.proc(event);
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
					// If the payload is malformed, listeners still receive the event, but with no
					// push text and the push flag off.
					event = new TeamJoinEvent(EventDefine.EVENT_TEAM_JOINED_USER_APPLY_JOIN_REPLY,
							pData, headDate, null, null, false);
					IMListenerMgr.proc(event);
				}
				// The acknowledgement has no payload and is posted whether or not parsing
				// succeeded.
				SendPacket pkt = new SendPacket((short) 4164, (short) 4);
				NetManager.Post(pkt);
			}
				break;
			case 5:
			{
				try {
					// A parse failure here is only logged; the acknowledgement below is still
					// posted.
					ClientProtoBuf.UserJoinTeamApplicationToManager Buffer = ClientProtoBuf.UserJoinTeamApplicationToManager.parseFrom(pData);
					String s = Buffer.getNickName() + "  " + "请求加入群  " + Buffer.getTeamName();
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
				SendPacket pkt = new SendPacket((short) 4164, (short) 6);
				NetManager.Post(pkt);
			}
				break;
			case 8:
			{
				// This acknowledges ReplyUserJoinTeam_Admin (sub-command 7) and carries the
				// header's result code and transaction id.
				IMListenerMgr.proc(new IMACKEvent(EventDefine.EVENT_ID_USER_JOIN_TEAM_APPLICATION_TO_MANAGER_REPLY_C2GS_RSP, headDate.iResult, headDate.uiTransactionId,
						"群管理员的用户加群申请的回复", headDate, null, null, false));
			}
				break;
			case 9:
			{
				try {
					// As with sub-command 5, a malformed payload is only logged, and sub-command
					// 10 is still sent.
					ClientProtoBuf.NewMemberJoinedTeam NewMemberBuffer = ClientProtoBuf.NewMemberJoinedTeam.parseFrom(pData);
					String s = "新成员" + NewMemberBuffer.getNickName() + "  " + "加入群  " + NewMemberBuffer.getTeamName();
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
				SendPacket pkt = new SendPacket((short) 4164, (short) 10);
				NetManager.Post(pkt);
			}
				break;
			case 12:
			{
				// This answers InviteUserJoinTeam (sub-command 11). The transaction id passed on
				// comes from the header.
				IMListenerMgr.proc(new IMACKEvent(EventDefine.EVENT_ID_INVITE_USER_JOIN_TEAM_C2GS_RSP, headDate.iResult, headDate.uiTransactionId,
						"邀请用户加入群", headDate, null, null, false));
			}
				break;
			case 13:
			{
				try {
					// Unlike sub-commands 3, 5, 9 and 15, this case posts no acknowledgement.
					ClientProtoBuf.InviteUserJoinTeamReply InviteBuffer = ClientProtoBuf.InviteUserJoinTeamReply.parseFrom(pData);
					String s = InviteBuffer.getNickName() + "  " + "回复了你的邀请";
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
			}
				break;
			case 15:
			{
				try {
					// A malformed invitation is only logged; sub-command 16 is posted either way.
					ClientProtoBuf.UserInvitedJoinTeam InvitemeBuffer = ClientProtoBuf.UserInvitedJoinTeam.parseFrom(pData);
					String s = InvitemeBuffer.getNickName() + "  " + "邀请你加入群  " + InvitemeBuffer.getTeamName();
				} catch (InvalidProtocolBufferException e) {
					e.printStackTrace();
				}
				SendPacket pkt = new SendPacket((short) 4164, (short) 16);
				NetManager.Post(pkt);
			}
				break;
			case 18:
			{
				// This acknowledges ReplyInviteUserJoin (sub-command 17) with the header's result
				// code and transaction id.
				IMListenerMgr.proc(new IMACKEvent(EventDefine.EVENT_ID_USER_INVAITED_JOIN_TEAM_REPLY_C2GS_RSP, headDate.iResult, headDate.uiTransactionId,
						"群管理员的用户加群申请的回复", headDate, null, null, false));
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
	public TeamJoinPacket () {
		// Every sub-command case above and every sender below uses group 4164, so they must stay
		// in step with this registration.
		NetManager.AddRecvPacketNode(new TeamJoinRecv(), 4164);
	}
	
	/**
	 * @Description:用户加群申请                 
	 * @param TeamId:申请加入的群ID
	 *         ApplyMsg:申请消息
	 *         Psw:申请密码
	 *
	 * @return Tranismission:消息序号返回值
	 *         
	 */
	public long UserApplyJoinTeam(long TeamId,String ApplyMsg,String Psw) {
		ClientProtoBuf.UserApplyJoinTeam.Builder builder = ClientProtoBuf.UserApplyJoinTeam.newBuilder();
		builder.setTeamID(TeamId);
		builder.setApplyMsg(ApplyMsg);
		builder.setPassword(Psw);
		ClientProtoBuf.UserApplyJoinTeam Data = builder.build();
		SendPacket pkt = new SendPacket((short) 4164, (short) 1);
		pkt.setDatas(Data.toByteArray());
		// Posted with a timeout; the returned id is the one the sub-command 2 response is expected
		// to carry.
		NetManager.Post_withTimeOut(pkt);
		return pkt.getTransactionId();
	}
	
	/**
	 * @Description:群管理员回复用户的加群申请                 
	 * @param Ret_Code:返回申请是否被批准
	 *         UserId：申请加入的用户Id
	 *         NickName:用户的昵称
	 *         TeamId：申请加入的群ID
	 *         Msg：回复消息
	 *         TranKey：请求隐藏值
	 *         TranTime：请求的时间戳
	 * @return bresult:发送结果
	 *         
	 */
	public boolean ReplyUserJoinTeam_Admin(ErrorCode.RetValue Ret_Code,long UserId,String NickName,long TeamId,String Msg,String TranKey,long TranTime) {
		ClientProtoBuf.UserJoinTeamApplicationToManagerReply.Builder builder = ClientProtoBuf.UserJoinTeamApplicationToManagerReply.newBuilder();
		builder.setRetCode(Ret_Code);
		builder.setApplyUserID(UserId);
		builder.setApplyUserNickName(NickName);
		builder.setTeamID(TeamId);
		builder.setAckMsg(Msg);
		builder.setTransactionKey(TranKey);
		builder.setTimeOfTransactionKey(TranTime);
		ClientProtoBuf.UserJoinTeamApplicationToManagerReply Data = builder.build();
		SendPacket pkt = new SendPacket((short) 4164, (short) 7);
		pkt.setDatas(Data.toByteArray());
		// This uses a plain Post and returns its success flag rather than a transaction id, so
		// callers cannot match the sub-command 8 acknowledgement by a returned id.
		boolean bresult = NetManager.Post(pkt);
		return bresult;
	}
	
	/**
	 * @Description:用户邀请加入群                 
	 * @param UserId:被邀请用户的ID
	 *         TeamId:邀请加入的群ID
	 *         NickName:邀请人的昵称
	 *         Msg:邀请消息内容
	 * @return Tranismission:消息序号返回值
	 *         
	 */
	public long InviteUserJoinTeam(long UserId,long TeamId,String Msg,String NickName) {
		ClientProtoBuf.InviteUserJoinTeam.Builder builder = ClientProtoBuf.InviteUserJoinTeam.newBuilder();
		builder.setUserID(UserId);
		builder.setTeamID(TeamId);
		builder.setMsg(Msg);
		builder.setNickname(NickName);
		ClientProtoBuf.InviteUserJoinTeam Data = builder.build();
		// The response to this request arrives as sub-command 12 and is delivered as an
		// IMACKEvent.
		SendPacket pkt = new SendPacket((short) 4164, (short) 11);
		pkt.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pkt);
		return pkt.getTransactionId();
	}
	
	/**
	 * @Description:被邀请用户回复加入群邀请                 
	 * @param Ret_Code：回复结果
	 *         UserId：被邀请用户的ID
	 *         TeamId：邀请加入的群ID
	 *         Msg：回复的文字
	 *         TranKey：隐藏值
	 *         TranTime：时间戳       
	 * @return Tranismission:消息序号返回值
	 *         
	 */
	public long ReplyInviteUserJoin(ErrorCode.RetValue Ret_Code,long UserId,long TeamId,String Msg,String TranKey,long TranTime) {
		ClientProtoBuf.UserInvitedJoinTeamReply.Builder builder = ClientProtoBuf.UserInvitedJoinTeamReply.newBuilder();
		builder.setRetCode(Ret_Code);
		builder.setUserID(UserId);
		builder.setTeamID(TeamId);
		builder.setMsg(Msg);
		builder.setTransactionKey(TranKey);
		builder.setTransactionKeyTime(TranTime);
		ClientProtoBuf.UserInvitedJoinTeamReply Data = builder.build();
		// The key and time passed in are normally taken from a received invitation via
		// TeamJoinEvent.getTransactionKey and getTimeOfTransactionKey.
		SendPacket pkt = new SendPacket((short) 4164, (short) 17);
		pkt.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(pkt);
		return pkt.getTransactionId();
	}
}
