package com.valvovik.im;

import com.valvovik.friend.FriendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * Static facade over one FriendPacket. Every call returns -1 until OnCreate has run; after that it
 * returns whatever FriendPacket returns.
 */
public class Friend {
	/**
	 * Codes for where a friend operation started. This class does not use any of them.
	 */
	public static final int eOpSrcTypeUnknown         = 0;
	public static final int eOpSrcTypeLobbyChatRoom   = 1;
	public static final int eOpSrcTypeIMRecommend     = 2;
	public static final int eOpSrcTypeSearch          = 3;
	public static final int eOpSrcIMRecent            = 4;
	public static final int eOpSrcRecordCenter        = 5;
	public static final int eOpSrcGameReport          = 6;
	
	private static FriendPacket packet = null;
	public static void OnCreate()
	{
		// Repeated calls keep the first FriendPacket.
		if(packet == null)
		{
			packet = new FriendPacket();
		}
	}
	
	/**
	 * 查询好友状态
	 * @Param lUserid 好友userid
	 * */
	public static long QueryFriendStatus(long lUserid)
	{
		if(packet != null)
		{
			return packet.QueryFriendStatus(lUserid);
		}
		return -1;
	}
	
	
	/**
	 * 设置好友关系
	 * @param iUserid 要设置用户的userid
	 * @param blockOrNot 黑名单或者非黑名单
	 * */
	public static long BLOCK_USER(long iUserid,boolean blockOrNot)
	{
		if(packet != null)
		{
			return packet.BLOCK_USER(iUserid,blockOrNot);
		}
		
		return -1;
	}
	
	/**
	 * 设置用户备注
	 * @param friendId 好友id
	 * @param friendRemark 好友备注
	 * */
	public static long updateRemark(long friendId,String friendRemark)
	{
		if(packet != null)
		{
			return packet.updateFriendIndo(friendId,friendRemark);
		}
		
		return -1;
	}
	
	/**
	 * 查询好友列表
	 * */
	public static long QueryFriendList(){
		if(packet != null)
		{
			return packet.QueryFriendList();
		}
		return -1;
	}
	
	public static long QueryFriendList_withOutFriendStatus(long lUserid){
		if(packet != null)
		{
			return packet.QueryFriendList_withOutFriendStatus(lUserid);
		}
		return -1;
	}
	
	/**
	 * 删除好友
	 * @param UsrId 要删除好友的userid
	 * */
	public static long DelFriend(long UsrId)
	{
		if(packet != null)
		{
			return packet.DelFriend(UsrId);
		}
		return -1;
	}
	
	
	/**
	 * 
	 * 询问到好友的关系
	 * @param UsrId 要加为好友的id
	 * @Param Prompt 询问为什么要加为好友
	 * @Param Memo 备注
	 * 
	 * 
	 * */
	public static long AskNewFriend(long UsrId,String Prompt,String Memo)
	{
		if(packet != null)
		{
			// A new friend request always passes 0L as the last AddFriend argument.
			return packet.AddFriend(UsrId, Prompt,Memo,0L);
		}
		return -1;
	}
	
	/**
	 * *查找用户
	 * @param flag 账户类型或者是Tel Email
	 * @Param key 该账户的信息
	 * */
	
	public static long FindUser(int flag,String key)
	{ 
		if(packet != null)
		{
			return packet.FindUser(flag, key);
		}
		
		return -1;
	}

	
	/**
	 * 答复用户
	 * @param flag 1 接受 2 加为好友 3拒绝
	 * @param FriendUserID UserId
	 * @param Transaction_Key 事务key
	 * @param Time_Transaction_Key 事务时间key
	 * @param Description 解释
	 * @param MemoForFriend 备忘信息
	 * @param how_know 上下文
	 * */
	
	public static long AddFriendRep
	(int flag,long FriendUserID,String Transaction_Key,long Time_Transaction_Key,String Description,
		String MemoForFriend,long how_know)
	{
		if(packet != null)
		{
			ClientProtoBuf.InquiryAddAsFriendC2GS.Result result = null;
			// Flags 1, 2 and 3 map to Accept, AcceptAddFriend and Refuse. Any other flag leaves
			// result null, so nothing is sent and -1 is returned.
			switch (flag) {
			case 1:
				result = ClientProtoBuf.InquiryAddAsFriendC2GS.Result.Accept;
				break;
			case 2:
				result = ClientProtoBuf.InquiryAddAsFriendC2GS.Result.AcceptAddFriend;
				break;
			case 3:
				result = ClientProtoBuf.InquiryAddAsFriendC2GS.Result.Refuse;
				break;
			default:
				break;
			}
			
			if(result != null)
			{
				return packet.AddFriendConfim(result, FriendUserID,Transaction_Key,Time_Transaction_Key,
						Description,MemoForFriend,how_know);
			}
			
		}
		return -1;
	}
}
