package com.valvovik.im;

import com.valvovik.group.GroupPacket;

/**
 * Static facade over a single GroupPacket. The action ids are the values getmAction reports.
 * GroupPacket never sets MOVE or FRIEND, because those replies arrive as ack events.
 */
public class Group {
	public static final int GROUP_ACTION_ID_CREATE         = 0;
	public static final int GROUP_ACTION_ID_DELETE         = 1;
	public static final int GROUP_ACTION_ID_MOVE           = 2;
	public static final int GROUP_ACTION_ID_RENAME         = 3;
	public static final int GROUP_ACTION_ID_FRIEND         = 4;


	private static GroupPacket packet = null;
	/**
	 * Creating the packet registers its receiver. Calls made before OnCreate return -1 and send
	 * nothing.
	 */
	public static void OnCreate()
	{
		if(packet==null)
		{
			packet = new GroupPacket();
		}
	}
	
	/**
	 * 按Id查询分组
	 * @param GroupIds 分组Id
	 * */
	public static long QueryGroupById(long[] GroupIds)
	{
		if(packet != null)
		{
			return packet.QueryGroupById(GroupIds);
		}
			return -1;
	}
	
	/**
	 * 创建分组
	 * @param GroupName 分组名
	 * */
	public static long CreateGroup(String GroupName)
	{
		if(packet != null)
		{
			return packet.CreateGroup(GroupName);
		}
		return -1;
	}
	
	/**
	 * 删除组
	 * @param GroupId 要删除的分组id
	 * */
	public static long DelGroup(long GroupId)
	{
		if(packet != null)
		{
			return packet.RemoveGroup(GroupId);
		}
		
		return -1;
	}
	
	/**
	 * 修改组名
	 * @param GroupId  分组id
	 * @Param Name   要改的组名
	 * */
	public static long Rename(long GroupId,String Name)
	{
		if(packet != null)
		{
			return packet.RenameGroup(GroupId, Name);
		}
		return -1;
	}
	
	
	/**
	 * 移动组顺序
	 * @param GroupIds 分组Ids
	 * */
	public static long MoveGroup(long[] GroupIds)
	{
		if(packet!=null)
		{
			return packet.MoveGroup(GroupIds);
		}
		return -1;
		
	}
	
	//flag 0 add , 1 del
	/**
	 * 设置或者移除好友在分组中的情况
	 * @param flag 好友分组标志
	 * @param UserId 要设置或者移除分组的好友
	 * @param SrcGroupId 好友原始分组id
	 * @param TarGroupId 要移动的目标分组Id
	 * 
	 * */
	public static long setFriendGroup(int flag,long UserId,long SrcGroupId,long TarGroupId)
	{
		if(packet != null)
		{
			return packet.setFriendGroup(flag,UserId,SrcGroupId,TarGroupId);
		}
		return -1;
	}

}
