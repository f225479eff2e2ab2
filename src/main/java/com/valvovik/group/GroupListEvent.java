/*
 * Wraps a group list response as an event. The constructor parses the payload into
 * ClientProtoBuf.Groups, which listeners read by count and index.
 */
package com.valvovik.group;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class GroupListEvent  extends IMEventBase{
	
	private ClientProtoBuf.Groups groups = null;

	public GroupListEvent(int EventType,byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) {
		super(EventType, datas, headdata, sTickString, sTitleString,
				bPushMessage);
		try {
			// If parsing fails, groups stays null, and both Count and getGroupIdByIndex
			// dereference it.
			groups = ClientProtoBuf.Groups.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
	}
	
	//获取分组的数量
	public int Count(){
		return groups.getGroupsCount();
	}
	
	/**
	 * Returns the whole Group message at index n, not only its id. An index outside 0..Count()-1
	 * throws from the protobuf getter.
	 */
	public ClientProtoBuf.Group getGroupIdByIndex(int n){
		return groups.getGroups(n);
	}
}
