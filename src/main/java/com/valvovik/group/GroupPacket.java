/*
 * Sends group management requests and turns their responses into listener events. The constructor
 * registers GroupRecv with NetManager for message type 4149. Each request method builds a protobuf
 * body, posts a SendPacket of type 4149 with an odd subcommand (1 create, 3 delete, 5 move, 7
 * rename, 9 friend grouping, 11 query) and returns its transaction id. GroupRecv routes each reply
 * to a GroupActionEvent, GroupListEvent or IMACKEvent and passes it to IMListenerMgr.proc.
 */
package com.valvovik.group;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.im.Group;
import com.valvovik.listener.IMACKEvent;
import com.valvovik.listener.IMListenerMgr;
import com.valvovik.net.NetManager;
import com.valvovik.net.RecvPacket;
import com.valvovik.net.SendPacket;
import com.valvovik.protobuf.ClientProtoBuf;

public class GroupPacket {
	/**
	 * Static, so ids added through AddGroupId build up across all instances. Nothing here clears
	 * it, so each QueryGroups call resends every id added so far.
	 */
	private static ClientProtoBuf.QueryGroups.Builder GroupIds = 
			ClientProtoBuf.QueryGroups.newBuilder();

	
	public GroupPacket(){
		//分组消息类型 4149
		NetManager.AddRecvPacketNode(new GroupRecv(), 
				4149);
	}
	
	
	private class GroupRecv implements RecvPacket{
		@Override
		public void PacketNode(ProtocolHead headDate,byte[] pData){
			ProtocolHead HeadBuffer = headDate;
			
			// Each reply command id is one above the request subcommand it answers; for example,
			// case 2 answers CreateGroup (1). Move (6) and friend grouping (10) are reported as
			// IMACKEvent built from the header alone, without pData. Any other command id is
			// ignored.
			switch (HeadBuffer.uiCmdId) {
			case 2:
				OnGroupRSP(pData,Group.GROUP_ACTION_ID_CREATE,HeadBuffer.uiTransactionId,HeadBuffer.iResult,HeadBuffer);
				break;
			case 4:
				OnGroupRSP(pData,Group.GROUP_ACTION_ID_DELETE,HeadBuffer.uiTransactionId,HeadBuffer.iResult,HeadBuffer);
				break;
			case 6:
				IMACKEvent evt_move = new IMACKEvent(EventDefine.EVENT_ID_MOVE_GROUP_C2GS_RSP,headDate.iResult,
						headDate.uiTransactionId,"移动分组顺序",headDate,null,null,false);
				IMListenerMgr.proc(evt_move);
				break;
			case 8:
				OnGroupRSP(pData,Group.GROUP_ACTION_ID_RENAME,HeadBuffer.uiTransactionId,HeadBuffer.iResult,HeadBuffer);
				break;
			case 10:
				IMACKEvent evt_fri = new IMACKEvent(EventDefine.EVENT_ID_GROUP_FRIEND_C2GS_RSP,headDate.iResult,
						headDate.uiTransactionId,"好友添加移除分组",headDate,null,null,false);
				IMListenerMgr.proc(evt_fri);
				break;
			case 12:
				OnGroupList(pData,HeadBuffer);
				break;

			}
		}
	}


	public static void AddGroupId(long Id) {
		//申请的组的Id
		GroupIds.addGroupIDs(Id);
	}
	
	public long CreateGroup(String GroupName)
	{
		ClientProtoBuf.CreateGroup.Builder CreateBuilder = ClientProtoBuf.CreateGroup.newBuilder();
		CreateBuilder.setName(GroupName);
		ClientProtoBuf.CreateGroup Data  = CreateBuilder.build();
		
		SendPacket packet = new SendPacket((short) 4149, 
				(short) 1);
		packet.setDatas(Data.toByteArray());
		// The returned transaction id lets a caller match the later GroupActionEvent through
		// getmTranId.
		NetManager.Post_withTimeOut(packet);
		return packet.getTransactionId();
	}
	
	public long RemoveGroup(long Ids)
	{
		ClientProtoBuf.DeleteGroup.Builder RemoveBuilder = ClientProtoBuf.DeleteGroup.newBuilder();
		RemoveBuilder.setGroupID(Ids);
		ClientProtoBuf.DeleteGroup Data  = RemoveBuilder.build();
		SendPacket packet = new SendPacket((short) 4149, 
				(short) 3);
		packet.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(packet);
		return packet.getTransactionId();
	}
	
	public long MoveGroup(long[] Ids)
	{
		ClientProtoBuf.MoveGroup.Builder MoveBuilder = ClientProtoBuf.MoveGroup.newBuilder();
		// An empty array sends nothing and returns -1.
		if(Ids.length > 0)
		{
			for (int i = 0; i<Ids.length;i++)
			{
				MoveBuilder.addGroupIDs(Ids[i]);
			}
			ClientProtoBuf.MoveGroup Data = MoveBuilder.build();
			SendPacket packet = new SendPacket((short) 4149, 
					(short) 5);
			packet.setDatas(Data.toByteArray());
			NetManager.Post_withTimeOut(packet);
			return packet.getTransactionId();
		}
		return -1;
	}
	
	public long RenameGroup(long Ids,String Name)
	{
		ClientProtoBuf.RenameGroup.Builder RenameBuilder = ClientProtoBuf.RenameGroup.newBuilder();
		RenameBuilder.setGroupID(Ids);
		RenameBuilder.setName(Name);
		ClientProtoBuf.RenameGroup Data  = RenameBuilder.build();
		SendPacket packet = new SendPacket((short) 4149, 
				(short) 7);
		packet.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(packet);
		return packet.getTransactionId();
	}
	//flag 0 add,1 Delete
	public long setFriendGroup(int flag,long UserId,long SrcGroupId,long TarGroupId)
	{
		ClientProtoBuf.GroupFriend.Builder GroupFriendBuilder = ClientProtoBuf.GroupFriend.newBuilder();
		ClientProtoBuf.GroupFriend.Element.Builder ele = ClientProtoBuf.GroupFriend.Element.newBuilder();
		// The caller's flag 0 becomes wire value 1, and any other value becomes 2; for example,
		// flag 1 sends 2.
		ele.setFlag((flag==0)?1:2);
		ele.setFriendId(UserId);
		ele.setGroupFrom(SrcGroupId);
		ele.setGroupTo(TarGroupId);
		
		// Exactly one element is sent per request, although the message holds a list.
		GroupFriendBuilder.addElements(ele);
		ClientProtoBuf.GroupFriend Data = GroupFriendBuilder.build();
		SendPacket packet = new SendPacket((short) 4149, 
				(short) 9);
		packet.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(packet);
		return packet.getTransactionId();
	}
	
	//查询分组信息
	public long QueryGroups()
	{
		// Builds from the shared static builder without resetting it, so the request carries every
		// id from AddGroupId. If none were added, it sends an empty list.
		ClientProtoBuf.QueryGroups Data =  GroupIds.build();
		SendPacket packet = new SendPacket((short) 4149, 
				(short) 11);
		packet.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(packet);
		return packet.getTransactionId();
	}

	/**
	 * Unlike QueryGroups, this builds a fresh list from the argument alone and leaves the shared
	 * GroupIds untouched. Both send subcommand 11, so either reply arrives as case 12.
	 */
	public long QueryGroupById(long[] GroupIds)
	{
		ClientProtoBuf.QueryGroups.Builder QueryGroupBuilder = ClientProtoBuf.QueryGroups.newBuilder();
		for(int i=0;i<GroupIds.length;i++)
		{
			QueryGroupBuilder.addGroupIDs(GroupIds[i]);
		}
		ClientProtoBuf.QueryGroups Data =  QueryGroupBuilder.build();
		SendPacket packet = new SendPacket((short) 4149,
				(short) 11);
		packet.setDatas(Data.toByteArray());
		NetManager.Post_withTimeOut(packet);
		return packet.getTransactionId();
	}
	
	
	/**
	 * ActionId is one of the Group.GROUP_ACTION_ID constants. The setters run before proc, so
	 * listeners see the action, result and transaction id.
	 */
	private void OnGroupRSP(byte[] pData,int ActionId,long TranId,int iResult,ProtocolHead HeadBuffer)
	{
		GroupActionEvent evt = new GroupActionEvent(EventDefine.EVENT_GROUP_ACTION,pData, HeadBuffer,null,null,false);
		evt.setmAction(ActionId);
		evt.setmResult(iResult);
		evt.setmTranId(TranId);
		IMListenerMgr.proc(evt);
	}
	
	private void OnGroupList(byte[] pData,ProtocolHead HeadBuffer)
	{

		GroupListEvent groupList = new GroupListEvent(EventDefine.EVENT_GROUP_GET_LIST,pData, HeadBuffer,null,null,false);
		IMListenerMgr.proc(groupList);
	
	}
	
}
