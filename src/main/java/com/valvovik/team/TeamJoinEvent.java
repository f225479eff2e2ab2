/*
 * Wraps one incoming join-related packet as a listener event, parsing its payload into the
 * protobuf message that the event type selects. The constructor fills at most one of the message
 * fields. Every getter checks those fields in a fixed order and reads from the first non-null one.
 * When none applies, a getter returns 0, an empty string or null. setResult copies the result code
 * and transaction id from a header as a separate step after construction.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.ErrorCode;
import com.valvovik.protobuf.Userstatus;

/**
 * @FileName
 *     com.valvovik.team.TeamJoinEvent.java
 * 
 * @desc   
 *     群用户加群相关协议的事件类
 *     
 **********************************
 */
public class TeamJoinEvent extends IMEventBase {
	
   /**
    * These hold the header's result code and transaction id only once setResult is called; until
    * then both stay 0.
    */
   private int iResult = 0;
   private long Tranid = 0;
	/**
	 * 事件分类
	 * (目前只包含与群相关的事件ID)
	 */
	private int mEventType = 0;
	
	/**
	 * The constructor sets at most one of these message fields and leaves the rest null; the
	 * getters rely on null to tell which message arrived.
	 */
	private ClientProtoBuf.UserApplyJoinTeamRsp user_apply_join_team_rsp = null;
	private ClientProtoBuf.UserApplyJoinTeamReply user_apply_join_team_reply = null;
	private ClientProtoBuf.UserJoinTeamApplicationToManager user_join_team_app_to_mgr = null;
	private ClientProtoBuf.NewMemberJoinedTeam new_member_joined_team = null;
	private ClientProtoBuf.InviteUserJoinTeamReply invite_user_join_team_reply = null;
	private ClientProtoBuf.UserInvitedJoinTeam user_invited_join_team = null;
	/**
	 * @Description:构造函数，按事件类型解析数据
	 */
	public TeamJoinEvent(int EventType, byte[] datas,
			ProtocolHead headdata, String sTickString, String sTitleString,
			boolean bPushMessage) {
		// The base class gets the raw bytes before parsing, so the event still carries them even
		// if the parse below fails.
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		mEventType = EventType;
		// The event type picks the message class to parse; any other type leaves every message
		// field null, so all getters return their defaults.
		switch(mEventType) {
		case EventDefine.EVENT_TEAM_JOINED_USER_APPLY_JOIN:
			try {
				user_apply_join_team_rsp = ClientProtoBuf.UserApplyJoinTeamRsp.parseFrom(datas);
			} catch (InvalidProtocolBufferException e) {
				// On a malformed payload the field stays null, so getters fall back to 0 or ""
				// instead of throwing.
				e.printStackTrace();
			}
			break;
		case EventDefine.EVENT_TEAM_JOINED_USER_APPLY_JOIN_REPLY:
			try {
				user_apply_join_team_reply = ClientProtoBuf.UserApplyJoinTeamReply.parseFrom(datas);
			} catch (InvalidProtocolBufferException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * The constructor does not do this step, so a caller that needs the header's result and
	 * transaction id must call setResult itself.
	 */
	public void setResult(ProtocolHead headDate) {
		iResult = headDate.iResult;
		Tranid = headDate.uiTransactionId;
	}
	//////////公共的////////////
	public long getTeamId() {
		// The first non-null message in declaration order wins: for example, an apply-join-reply
		// event returns that reply's team id, and an event with no parsed message returns 0.
		if (user_apply_join_team_rsp != null) {
			return user_apply_join_team_rsp.getTeamId();
		} else if (user_apply_join_team_reply != null) {
			return user_apply_join_team_reply.getTeamID();
		} else if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getTeamID();
		} else if (new_member_joined_team != null) {
			return new_member_joined_team.getTeamId();
		} else if (invite_user_join_team_reply != null) {
			return invite_user_join_team_reply.getTeamID();
		} else if (user_invited_join_team != null) {
			return user_invited_join_team.getTeamID();
		} else {
			return 0;
		}
	}
	
	/**
	 * Uses the same priority order as getTeamId and returns an empty string when no message is
	 * present.
	 */
	public String getTeamName() {
		if (user_apply_join_team_rsp != null) {
			return user_apply_join_team_rsp.getTeamName();
		} else if (user_apply_join_team_reply != null) {
			return user_apply_join_team_reply.getTeamName();
		} else if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getTeamName();
		} else if (new_member_joined_team != null) {
			return new_member_joined_team.getTeamName();
		} else if (invite_user_join_team_reply != null) {
			return invite_user_join_team_reply.getTeamName();
		} else if (user_invited_join_team != null) {
			return user_invited_join_team.getTeamName();
		} else {
			return "";
		}
	}
	
	////////UserApplyJoinTeamReply////////////////////////////////
	public long getUserId() {
		// Only three message kinds carry a user id; for an apply-join response this returns 0.
		if (user_apply_join_team_reply != null) {
			return user_apply_join_team_reply.getUserID();
		} else if (invite_user_join_team_reply != null) {
			return invite_user_join_team_reply.getUserID();
		} else if (user_invited_join_team != null) {
			return user_invited_join_team.getUserID();
		} else {
			return 0;
		}
	}
	
	/**
	 * The apply-join response is skipped here because it is not consulted for an account; the
	 * other five kinds are tried in order.
	 */
	public String getAccount() {
		if (user_apply_join_team_reply != null) {
			return user_apply_join_team_reply.getAccount();
		} else if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getAccount();
		} else if (new_member_joined_team != null) {
			return new_member_joined_team.getAccount();
		} else if (invite_user_join_team_reply != null) {
			return invite_user_join_team_reply.getAccount();
		}  else if (user_invited_join_team != null) {
			return user_invited_join_team.getAccount();
		} else {
			return "";
		}
	}
	
	public String getNickName() {
		if (user_apply_join_team_reply != null) {
			return user_apply_join_team_reply.getNickName();
		} else if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getNickName();
		} else if (invite_user_join_team_reply != null) {
			return invite_user_join_team_reply.getNickName();
		} else if (user_invited_join_team != null) {
			return user_invited_join_team.getNickName();
		} else {
			return "";
		}
	}
	
	/**
	 * Only the apply-join reply and the invite reply supply a time; every other case gives 0.
	 */
	public long getTime() {
		if (user_apply_join_team_reply != null) {
			return user_apply_join_team_reply.getTime();
		} else if (invite_user_join_team_reply != null) {
			return invite_user_join_team_reply.getTime();
		} else {
			return 0;
		}
	}
	
	/**
	 * Only the apply-join reply carries an acknowledgement message.
	 */
	public String getAckMsg() {
		if (user_apply_join_team_reply != null) {
			return user_apply_join_team_reply.getAckMsg();
		} else {
			return "";
		}
	}
	
	///////////UserJoinTeamApplicationToManager//////////////////
	public long getApplyUserId() {
		// The applicant's id comes only from the join application forwarded to a manager.
		if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getApplyUserID();
		} else {
			return 0;
		}
	}
	
	public String getApplyMsg() {
		if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getApplyMsg();
		} else {
			return "";
		}
	}
	
	/**
	 * The key and its time (getTimeOfTransactionKey) are the values that TeamJoinPacket's reply
	 * methods accept as TranKey and TranTime.
	 */
	public String getTransactionKey() {
		if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getTransactionKey();
		} else if (user_invited_join_team != null) {
			return user_invited_join_team.getTransactionKey();
		} else {
			return "";
		}
	}
	
	public long getTimeOfTransactionKey() {
		if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getTimeOfTransactionKey();
		} else if (user_invited_join_team != null) {
			// The invited-user message names this field differently, so each kind needs its own
			// accessor.
			return user_invited_join_team.getTransactionKeyTime();
		} else {
			return 0;
		}
	}
	
	public long getTimeApply() {
		if (user_join_team_app_to_mgr != null) {
			return user_join_team_app_to_mgr.getTimeApply();
		} else {
			return 0;
		}
	}
	
	///////////NewMemberJoinedTeam////////////////////////
	public long getNewMember() {
		if (new_member_joined_team != null) {
			return new_member_joined_team.getNewMember();
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns null rather than a default status, so callers must check for null before using it.
	 */
	public Userstatus.UserStatus getStatus() {
		if (new_member_joined_team != null) {
			return new_member_joined_team.getStatus();
		} else {
			return null;
		}
	}
	
	public long getTimeStamp() {
		if (new_member_joined_team != null) {
			return new_member_joined_team.getTimestamp();
		} else {
			return 0;
		}
	}
	/**
	 * Like getStatus, this returns null when the event holds no new-member message.
	 */
	public ClientProtoBuf.TeamType getTeamType() {
		if (new_member_joined_team != null) {
			return new_member_joined_team.getType();
		} else {
			return null;
		}
	}
	/////////////InviteUserJoinTeamReply//////////////////
	public ErrorCode.RetValue getRetCode() {
		// Returns null when the event holds no invite reply, so callers cannot assume a result
		// code is present.
		if (invite_user_join_team_reply != null) {
			return invite_user_join_team_reply.getRetCode();
		} else {
			return null;
		}
	}
	
	
	///////////UserInvitedJoinTeam/////////////////////////////
	public String getMsg() {
		// The invite reply is checked before the invited-user message, so an event holding the
		// reply returns the reply's text.
		if (invite_user_join_team_reply != null) {
			return invite_user_join_team_reply.getMsg();
		} else if (user_invited_join_team != null){
			return user_invited_join_team.getMsg();
		} else {
			return "";
		}
	}
	
	/**
	 * The invite time comes only from the invited-user message; otherwise this returns 0.
	 */
	public long getTimeInvite() {
		if (user_invited_join_team != null) {
			return user_invited_join_team.getTimeInvite();
		} else {
			return 0;
		}
	}
}
