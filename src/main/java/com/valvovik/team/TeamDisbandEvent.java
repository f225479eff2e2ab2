/*
 * Wraps the server's reply to this client's disband request. The constructor parses
 * UserDisbandTeamRsp, and the getters return its team id and name. A parse failure substitutes the
 * default instance, giving 0 and an empty name.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class TeamDisbandEvent extends IMEventBase 
{
	/**
	 * Both constructor paths assign this field, so the getters need no null check.
	 */
	private ClientProtoBuf.UserDisbandTeamRsp Buffer = null;
	
	public TeamDisbandEvent(int EventType, byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) 
	{
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try 
		{
			Buffer = ClientProtoBuf.UserDisbandTeamRsp.parseFrom(datas);
			
		} 
		catch (InvalidProtocolBufferException e) 
		{
			e.printStackTrace();
			Buffer = ClientProtoBuf.UserDisbandTeamRsp.getDefaultInstance();
		}
	}
	
	public long getTeamId()
	{
		return Buffer.getTeamId();
	}
	
	public String getTeamName()
	{
		return Buffer.getTeamName();
	}

}
