/*
 * Sends user-setting, online-status and extended user-info requests to the server, and turns its
 * replies into events passed to IMListenerMgr. The constructor registers four RecvPacket handlers
 * with NetManager. Each is registered under the same number that the matching send method passes
 * first to SendPacket. Each handler switches on the header's uiCmdId to pick the event to raise.
 * Each send method builds a protobuf body where one is needed, posts it with
 * NetManager.Post_withTimeOut, and returns the packet's transaction id, or -1 if building or
 * posting throws. Reply events carry the header's uiTransactionId and iResult, so they can be
 * matched against those returned ids.
 */
package com.valvovik.userinfo;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.im.UserSetting;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.Userstatus;

import java.math.BigInteger;
import java.util.List;

public class UserSettingPacket {
	/**
	 * Labels passed into each IMACKEvent next to its event id, one for each kind of acknowledged
	 * request.
	 */
	private final String ID_UPDATE_USER_SETTINGS_C2GS_RSP = "用户更新设置";
	private final String ID_C_CHANGE_STATUS_C2S_RSP = "用户改变在线状态";
	private final String ID_QUERY_OFFLINE_MSG_C2GS_RSP = "获取离线消息";

	public interface OnUserSettingListener {// 服务器通知回调
		void OnUserSetting_GetSetting_C2GS_res(boolean b, boolean s, String c);

		void OnUserSetting_updateSetting_C2GS_ack();

		void OnChangeMyStatus_ack(boolean bRet);

		void OnQueryOfflineMessage_ack();

		void OnRecvFriendStatusChange(UserSetting.StatusChangeClass rurlStatusISet);

		void OnRecvUserInfoEx(List<UserSetting.UserInfoExStruct> queryUserInfoRes);
	}

	/**
	 * Handles replies under 4102, the number that both the get-settings and update-settings
	 * requests are sent with.
	 */
	private class UserSettingRecv implements RecvPacket {
		public void PacketNode(ProtocolHead headData, byte[] pData) {
			switch (headData.uiCmdId) {
			// 获取用户设置回复
			case 2:
				// The raw reply bytes go into the event unparsed, together with the header; no
				// decoding happens here.
				IMListenerMgr.proc(new UserSettingEvent(EventDefine.EVENT_USER_SETTING_GET,pData, headData, null, null, false));
				break;
			// 更新用户设置
			case 4:
				// Only the header's result code and transaction id are used for the update reply;
				// the body is not passed on.
				IMListenerMgr.proc(
						new IMACKEvent(EventDefine.EVENT_ID_UPDATE_USER_SETTINGS_C2GS_RSP, headData.iResult,
										headData.uiTransactionId,ID_UPDATE_USER_SETTINGS_C2GS_RSP, headData, null, null, false));
				break;
			default:
				break;
				
			}
		}
	}

	/**
	 * Registered under 4096 and reacts only to uiCmdId 71; this class posts no request of its own.
	 */
	private class OfflineMessageRecv implements RecvPacket {
		public void PacketNode(ProtocolHead headData, byte[] pData) {
			switch (headData.uiCmdId) {
			case 71:
				System.out.println("==OfflineMessageRecv ok    ===  ");
				IMListenerMgr.proc(new IMACKEvent(EventDefine.EVENT_ID_QUERY_OFFLINE_MSG_C2GS_RSP,headData.iResult,
								headData.uiTransactionId,ID_QUERY_OFFLINE_MSG_C2GS_RSP, headData, null, null, false));
				break;
			default:
				break;
			}
		}
	}

	private class ChangeStatusRecv implements RecvPacket {
		/**
		 * Stored in a field rather than a local variable, so it holds the last friend-status event
		 * until the next one replaces it.
		 */
		FriendStatusEvent event2 = null;

		@Override
		public void PacketNode(ProtocolHead headData, byte[] pData) {
			switch (headData.uiCmdId) {
			// 用户改变在线状态
			case 2:
				IMListenerMgr.proc(new IMACKEvent(EventDefine.EVENT_ID_C_CHANGE_STATUS_C2S_RSP,headData.iResult,headData.uiTransactionId,
								ID_C_CHANGE_STATUS_C2S_RSP, headData, null, null, false));
				break;
			// 好友在线状态推送
			case 3:
				event2 = new FriendStatusEvent(EventDefine.EVENT_USER_SETTING_FRIEND_STATUS,pData, headData, null, null, false);
				// Copies the header's result code into the event, so listeners can check whether
				// the push reports success.
				event2.setResult(headData.iResult);
				IMListenerMgr.proc(event2);
				break;
			default:
				break;
			}
		}
	}

	private class QueryUserInfoExRecv implements RecvPacket {
		public void PacketNode(ProtocolHead headData, byte[] pData) {

			switch (headData.uiCmdId) {
			case 2:
				UserInfoExEvent event2 = new UserInfoExEvent(
						EventDefine.EVENT_USER_SETTING_USER_INFOEX, pData,
						headData, null, null, false);
				event2.setResult(headData.iResult);
				IMListenerMgr.proc(event2);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Every instance registers its four handlers again with NetManager, so replies reach whichever
	 * handlers NetManager keeps for each number.
	 */
	public UserSettingPacket() {

		UserSettingRecv t1 = new UserSettingRecv();
		NetManager.AddRecvPacketNode(t1, 4102);
		OfflineMessageRecv t2 = new OfflineMessageRecv();
		NetManager.AddRecvPacketNode(t2, 4096);
		ChangeStatusRecv t3 = new ChangeStatusRecv();
		NetManager.AddRecvPacketNode(t3, 4115);
		QueryUserInfoExRecv t4 = new QueryUserInfoExRecv();
		NetManager.AddRecvPacketNode(t4, 4181);

	}

	public long UserSetting_GetSetting_C2GS() {
		long transactionID = -1;
		try {
			// The get-settings request has no body; only the group number 4102, subcommand 1 and
			// result 0 are sent.
			SendPacket packet = new SendPacket((short) 4102,
					(short) 1);
			packet.setResult(0);
			NetManager.Post_withTimeOut(packet);
			transactionID = packet.getTransactionId();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		return transactionID;
	}

	public long UserSetting_updateSetting_C2GS(
			boolean receive_msg_from_stranger, boolean status_visible_to_stranger,
			String added_friend_auth) {
		long transactionID = -1;
		// Only a string equal to the name of one of the UserSetting.AddedFriendAuth values gets
		// past this loop; any other string, including null, sends nothing and returns -1.
		UserSetting.AddedFriendAuth[] authArray = UserSetting.AddedFriendAuth.values();
		for (UserSetting.AddedFriendAuth authItem : authArray) {
			if (authItem.toString().equals(added_friend_auth)) {
				try {
					ClientProtoBuf.UserSettings.Builder settingBuild = ClientProtoBuf.UserSettings.newBuilder();
					settingBuild.setReceiveMsgFromStranger(receive_msg_from_stranger);
					settingBuild.setStatusVisibleToStranger(status_visible_to_stranger);
					// Converts the same string by name into the protobuf enum, so each accepted
					// name must also exist there; otherwise valueOf throws, the exception is
					// printed and -1 is returned.
					settingBuild.setAddedFriendAuth(ClientProtoBuf.UserSettings.AddedFriendAuth.valueOf(added_friend_auth));

					ClientProtoBuf.UserSettings setting = settingBuild.build();

					SendPacket packet = new SendPacket((short) 4102,(short) 3);
					packet.setDatas(setting.toByteArray());
					NetManager.Post_withTimeOut(packet);
					System.out.println("==UserSetting_updateSetting_C2GS ok    ===  ");
					transactionID = packet.getTransactionId();
				} catch (Exception ex) {
					System.out.println(ex.toString());
				}
				// Stops after the first matching name, so at most one packet is sent.
				break;
			}
		}
		return transactionID;
	}

	/**
	 * 改变自身用户状态
	 * @param iUserStatus
	 * 	-1: 不改变用户在线状态
	 * @param NicName
	 * 	""时不修改
	 * @param Signature
	 * 	""时不修改
	 * @param UserType -1时不修改
	 * @param iSex 用户性别,没有填-1
	 * @param location ""时不修改
	 * @param Birthday ""时不修改
	 * @return 发送包的事务ID,失败返回-1
	 */
	public long ChangeMyStatusReq(int iUserStatus, String NicName,
			String Signature, int UserType, int iSex, String location,
			String Birthday) {
		long transactionID = -1;
		int Changed_Flag = 0;
		try {
			ClientProtoBuf.UserStatusChangedC2GS.Builder StatusChangeBuild = ClientProtoBuf.UserStatusChangedC2GS.newBuilder();
			// -1 leaves the online status out of the message and its bit 0x0001 clear.
			if (iUserStatus != -1) {
				
				// 更改设置用户在线状态
				Userstatus.UserStatus.Builder myUserStatusBuild = Userstatus.UserStatus.newBuilder();
				// Only the major status comes from the caller; minor status, description and minor
				// status X are sent as 0 or empty.
				myUserStatusBuild.setMajorStatus(iUserStatus);
				myUserStatusBuild.setMinorStatus(0);
				myUserStatusBuild.setDescription("");

				myUserStatusBuild.setMinorStatusX(0);
				int[] OptStatusArr = new int[] { 1 };
				for (int i = 0; i < OptStatusArr.length; i++) {
					myUserStatusBuild.addStatusX(Userstatus.UserStatus.StatusX.newBuilder()
							.setStatus(OptStatusArr[i]).setDesc("test"));
				}
				
				
				Userstatus.UserStatus myUserStatus = myUserStatusBuild.build();
				
				StatusChangeBuild.setStatus(myUserStatus);

				// Each field that is set raises its own bit in Changed_Flag, so the server can
				// tell which fields to apply. For example, changing only the nickname and sex
				// gives 0x0002 | 0x0010 = 0x12 (18).
				Changed_Flag |= 0x0001;
			}
			// A null string is not equal to "", so null takes this branch just as a real value
			// would.
			if (!"".equals(NicName)) {
				StatusChangeBuild.setNickName(NicName);
				Changed_Flag |= 0x0002;
			}
			if (!"".equals(Signature)) {
				StatusChangeBuild.setSignature(Signature);
				Changed_Flag |= 0x0004;
			}
			if (UserType != -1) {
				StatusChangeBuild.setUserType(UserType);
				Changed_Flag |= 0x0008;
			}
			if (iSex != -1) {
				StatusChangeBuild.setSex(iSex);
				Changed_Flag |= 0x0010;
			}
			if (!"".equals(location)) {
				StatusChangeBuild.setLocation(location);
				Changed_Flag |= 0x0020;
			}
			if (!"".equals(Birthday)) {
				StatusChangeBuild.setBirthday(Birthday);
				Changed_Flag |= 0x0040;
			}
			// With every argument at its "no change" value, the flag is 0, and a message carrying
			// only that flag is still sent.
			StatusChangeBuild.setChangedFlag(Changed_Flag);
			ClientProtoBuf.UserStatusChangedC2GS StatusChange = StatusChangeBuild.build();
			SendPacket packet = new SendPacket((short) 4115,(short) 1);
			packet.setResult(0);
			packet.setDatas(StatusChange.toByteArray());
			NetManager.Post_withTimeOut(packet);
			System.out.println("==ChangeMyStatusReq ok===  " + StatusChange.getChangedFlag());
			transactionID = packet.getTransactionId();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		return transactionID;
	}

	/**
	 * 用户信息查询
	 * @param UserIDList 查询的ID list
	 * @param iFlag 要查询的项目
	 * @return 发送包的事务ID,失败返回-1
	 */
	public long QueryUserInfoEx(List<BigInteger> UserIDList, long iFlag) {
		try {
			ClientProtoBuf.QueryUserInfoEx.Builder queryUserInfoBuild = ClientProtoBuf.QueryUserInfoEx.newBuilder();
			queryUserInfoBuild.setFlags(iFlag);
			int iSize = UserIDList.size();
			// longValue keeps only the low 64 bits of each BigInteger, so an id beyond the long
			// range is sent truncated. An empty list sends only the flags.
			for (int i = 0; i < iSize; i++) {
				queryUserInfoBuild.addUserids(UserIDList.get(i).longValue());
			}
			ClientProtoBuf.QueryUserInfoEx queryUserInfo = queryUserInfoBuild.build();
			SendPacket packet = new SendPacket((short) 4181,
					(short) 1);
			packet.setDatas(queryUserInfo.toByteArray());
			NetManager.Post_withTimeOut(packet);
			System.out.println("==QueryUserInfoEx ok    ===  ");
			// Returns from inside the try; the -1 below is reached only when an exception was
			// printed.
			return packet.getTransactionId();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		return -1;
	}
}
