/*
 * Wraps the reply to a team-creation request. The constructor parses the bytes as CreateTeamRsp,
 * and getAlias returns its alias field. If parsing fails, the default instance is used, so
 * getAlias then returns an empty string.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class TeamCreateEvent extends IMEventBase {

	/**
	 * Both constructor paths assign this field before any getter can run.
	 */
	private ClientProtoBuf.CreateTeamRsp Buffer = null;
	
	public TeamCreateEvent(int EventType, byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) 
	{
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try 
		{
			Buffer = ClientProtoBuf.CreateTeamRsp.parseFrom(datas);
		} 
		catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.CreateTeamRsp.getDefaultInstance();
		}
	}
	
	public String getAlias()
	{
		return Buffer.getAlias();
	}

}
