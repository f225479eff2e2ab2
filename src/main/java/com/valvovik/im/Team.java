/*
 * Static front end for team (group) requests, each forwarded to one of ten packet objects held in
 * static fields. OnCreate builds every packet that is still null; until it runs, the methods
 * guarded by a null check return -1 instead of a request result. The two find methods call
 * TeamFinder without that check. Most wrappers pass their arguments straight through, while
 * SetTeamUserSetting, ReplyInviteUserJoin and CreateTeam convert or fill some values first.
 */
package com.valvovik.im;

import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.ErrorCode;
import com.valvovik.team.TeamChatMsgPacket;
import com.valvovik.team.TeamCreatePacket;
import com.valvovik.team.TeamDisbandPacket;
import com.valvovik.team.TeamFindPacket;
import com.valvovik.team.TeamJoinPacket;
import com.valvovik.team.TeamManagePacket;
import com.valvovik.team.TeamMemberNode;
import com.valvovik.team.TeamQueryInfoPacket;
import com.valvovik.team.TeamQueryUserJoinedPacket;
import com.valvovik.team.TeamQuitPacket;
import com.valvovik.team.TeamUsersSettingPacket;

/**
 * 群组
 */
public class Team
{
	private static TeamFindPacket TeamFinder = null;
	private static TeamCreatePacket TeamCreator = null;
	private static TeamJoinPacket TeamJoiner = null;
	private static TeamManagePacket TeamManager = null;
	private static TeamDisbandPacket TeamDisbander = null;
	private static TeamChatMsgPacket TeamChat = null;
	private static TeamQuitPacket Quit = null;
	private static TeamQueryInfoPacket TeamQuery = null;
	private static TeamQueryUserJoinedPacket QuerySelf = null;
	private static TeamUsersSettingPacket Setting = null;

	/**
	 * Each field is checked on its own, so a repeat call only fills in fields still null and keeps
	 * the existing packets.
	 */
	public static void OnCreate()
	{
		if (TeamFinder == null)
		{
			TeamFinder = new TeamFindPacket();
		}
		if (TeamCreator == null)
		{
			TeamCreator = new TeamCreatePacket();
		}
		if (TeamJoiner == null)
		{
			TeamJoiner = new TeamJoinPacket();
		}
		if (TeamManager == null)
		{
			TeamManager = new TeamManagePacket();
		}
		if (TeamDisbander == null)
		{
			TeamDisbander = new TeamDisbandPacket();
		}
		if (TeamChat == null)
		{
			TeamChat = new TeamChatMsgPacket();
		}
		if (Quit == null)
		{
			Quit = new TeamQuitPacket();
		}
		if (TeamQuery == null)
		{
			TeamQuery = new TeamQueryInfoPacket();
		}
		if (QuerySelf == null)
		{
			QuerySelf = new TeamQueryUserJoinedPacket();
		}
		if (Setting == null)
		{
			Setting = new TeamUsersSettingPacket();
		}
	}


	/**
	 * Passes the caller's flag through unchanged; FindTeam makes the same call with the flag fixed
	 * at 1.
	 */
	public static long FindTeamEx(int flag, String key)
	{
		return TeamFinder.FindTeam(flag, key);
	}

	public static long FindTeam(String key)
	{
		return TeamFinder.FindTeam(1L, key);
	}

	/**
	 * Returns the packet's result, or -1 when OnCreate has not yet built TeamChat; the other
	 * guarded wrappers below follow the same rule.
	 */
	public static long TeamChat(long TeamId, String Msg, int ChannelId)
	{
		return TeamChat != null ? TeamChat.TeamChat(TeamId, Msg, ChannelId) : -1;
	}

	public static long TeamDisband(long TeamId, String Msg)
	{
		return TeamDisbander != null ? TeamDisbander.TeamDisband(TeamId, Msg) : -1;
	}

	public static long TeamQuit(long TeamId)
	{
		return Quit != null ? Quit.UserQuitTeam(TeamId) : -1;
	}

	public static long TeamManage(long RecverId,long teamId, String teamName,ClientProtoBuf.ManageTeamC2GS.Type type,String Msg)
	{
		// Arguments are reordered for the packet, which takes the manage type first and the
		// receiver id second.
		return TeamManager != null ? TeamManager.ManageTeam(type, RecverId, teamId, teamName, Msg) : -1;
	}


	public static long QueryTeamMember(long TeamId, boolean QueryAll, long[] MembersUserId)
	{
		// QueryAll and MembersUserId are handed on exactly as given.
		return TeamQuery != null ? TeamQuery.QueryTeamMember(TeamId, QueryAll, MembersUserId) : -1;
	}

	public static long QueryBaseInfo(long TeamId)
	{
		return TeamQuery != null ? TeamQuery.QueryBaseInfo(TeamId) : -1;
	}

	public static long QueryExInfo(long[] TeamIds)
	{
		return TeamQuery != null ? TeamQuery.QueryExInfo(TeamIds) : -1;
	}

	public static long UserQueryTeamJoined()
	{
		return QuerySelf != null ? QuerySelf.UserQueryTeamJoined(): -1;
	}
	
	public static long SetTeamUserSetting(long TeamId, int MsgSetting)
	{
		if (Setting != null)
		{
			ClientProtoBuf.TeamUserSettings.Builder set = ClientProtoBuf.TeamUserSettings.newBuilder();
			set.setTeamId(TeamId);
			// The caller's number is shifted by one before conversion, so 0 selects enum number 1
			// and 2 selects 3; a number with no matching enum value makes valueOf return null.
			set.setMsgSettings(ClientProtoBuf.TeamUserSettings.MsgSettings.valueOf(MsgSetting + 1));
			// The first argument is fixed at 1 for every call made from here.
			return Setting.SetTeamUserSetting(1, set.build());
		}
		else
		{
			return -1;
		}
	}

	public static long UserApplyJoinTeam(long TeamId, String ApplyMsg, String Psw)
	{
		return TeamJoiner != null ? TeamJoiner.UserApplyJoinTeam(TeamId, ApplyMsg, Psw) : -1;
	}

	public static long InviteUserJoinTeam(long UserId, long TeamId, String Msg, String NickName)
	{
		return TeamJoiner != null ? TeamJoiner.InviteUserJoinTeam(UserId, TeamId, Msg, NickName) : -1;
	}


	public static long ReplyInviteUserJoin(int Ret_Code, long UserId, long TeamId, String Msg, String TranKey,
			long TranTime)
	{
		// Ret_Code is converted by its number to an ErrorCode.RetValue before being sent.
		return TeamJoiner != null ? TeamJoiner.ReplyInviteUserJoin(ErrorCode.RetValue.valueOf(Ret_Code), UserId, TeamId,
				Msg, TranKey, TranTime) : -1;
	}

	public static long CreateTeam(long lCreaterUserID, String szCreaterNickName, String szTeamName, String szTeamDesc,
			int iCatagory, int iTeamType, int iOpenness, int iAuthMethod, String password, TeamMemberNode[] TeamNode)
	{
		// Three packet parameters that callers cannot set here are filled in: 0 and an empty
		// string after iTeamType, and another empty string after password.
		return TeamCreator != null ? TeamCreator.CreateTeam(lCreaterUserID, szCreaterNickName, szTeamName, szTeamDesc,
				iCatagory, iTeamType,
				0, "", iOpenness, iAuthMethod, password, "",
				TeamNode) : -1;
	}

}
