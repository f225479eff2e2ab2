/*
 * Holds value types for user info and status changes, plus a static wrapper that forwards setting,
 * status and extended-info requests to one UserSettingPacket. OnCreate creates that packet once;
 * before it runs, every request method returns -1.
 */
package com.valvovik.im;

import com.valvovik.userinfo.UserSettingPacket;

import java.math.BigInteger;
import java.util.List;

/**
 * 账户详细信息
 *
 */
public class UserSetting
{
	public enum AddedFriendAuth
	{
		auth_allow_anyone,
		auth_refuse_anyone,
		auth_verify,
		auth_default
	}


	/**
	 * Single-bit masks that can be OR-ed together, e.g. Type_Sex | Type_Location is 0x6; a
	 * combined mask is tested with &.
	 */
	public static class UserInfoType
	{
		public static final int Type_OnlineScore = 0x00000001;
		public static final int Type_Sex = 0x00000002;
		public static final int Type_Location = 0x00000004;
		public static final int Type_Birthday = 0x00000008;
	}


	public static class OnlineScore
	{
		public long userid = 0;
		public long etr_time = 0;
		public long etr_score = 0;
		public int pre_time = 0;
		public int pre_score = 0;
		public int cur_time = 0;
		public int cur_score = 0;
	}


	/**
	 * Fields start at zero or empty strings and online_score is allocated up front, so a freshly
	 * built object has no null fields.
	 */
	public static class UserInfoExStruct
	{
		public long userid = 0;
		public OnlineScore online_score = new OnlineScore();
		public long flag = 0;
		public int sex = 0;
		public String location = "";
		public String birthday = "";
	}


	/**
	 * The e* constants are distinct bits, so several can be combined; e.g. eNickName | eSex is
	 * 0x12. They are instance fields, so reading them needs an object.
	 */
	public static class StatusChangeClass
	{
		public final int eStatus = 0x00000001;
		public final int eNickName = 0x00000002;
		public final int eSignature = 0x00000004;
		public final int eUserType = 0x00000008;
		public final int eSex = 0x00000010;
		public final int eLocation = 0x00000020;
		public final int ebirthday = 0x00000040;

		public long User_ID = 0;
		public int Changed_Flag = 0;

		public int iStatus = 0;
		public String NickName = "";
		public String Signature = "";
		public boolean login = false;
		public int appcat = 0;
		public String client_version = "";
		public String client_ip = "";


		public int UserType = 0;


		public int sex = 0;
		public String location = "";
		public String birthday = "";

		public StatusChangeClass()
		{
		}

	}

	private static UserSettingPacket packet = null;
	public static void OnCreate()
	{
		if(packet == null)
		{
			packet = new UserSettingPacket();
		}
	}
	public static long UserSetting_GetSetting_C2GS()
	{
		return packet != null ? packet.UserSetting_GetSetting_C2GS() : -1;
	}
	public static long UpdateUserSetting(boolean receive_msg_from_stranger, boolean status_visible_to_stranger,
			String added_friend_auth)
	{
		return packet != null ? packet.UserSetting_updateSetting_C2GS(receive_msg_from_stranger,
				status_visible_to_stranger, added_friend_auth) : -1;
	}
	public static long ChangeMyStatus(int iUserStatus, String NicName, String Signature, int UserType, int iSex,
			String location, String Birthday)
	{
		return packet != null ? packet.ChangeMyStatusReq(iUserStatus, NicName, Signature, UserType, iSex, location,
				Birthday) : -1;
	}
	public static long QueryUserInfoEx(List<BigInteger> UserIDList, long iFlag)
	{
		// UserIDList and iFlag go to the packet unchanged.
		return packet != null ? packet.QueryUserInfoEx(UserIDList, iFlag) : -1;
	}
}
