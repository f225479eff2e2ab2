/*
 * Wraps a team-search reply. The constructor parses FindTeamRsp, falling back to the default
 * instance, which holds no teams. The getters expose the team count and each team by index.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class TeamFindEvent extends IMEventBase {

	private ClientProtoBuf.FindTeamRsp Buffer;
	
	public TeamFindEvent(int EventType, byte[] datas, ProtocolHead headdata, String sTickString, String sTitleString, boolean bPushMessage) 
	{
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try 
		{
			Buffer = ClientProtoBuf.FindTeamRsp.parseFrom(datas);
		} 
		catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.FindTeamRsp.getDefaultInstance();
		}
	}
	
	public int getCount()
	{
		return Buffer.getTeamsCount();
	}
	
	public ClientProtoBuf.TeamInfo getTeamInfoByIndex(int n)
	{
		// Only the upper bound is checked. With 3 teams, n = 3 returns null, while n = 0, 1 or 2
		// returns a team.
		if(n < getCount())
		{
			return Buffer.getTeams(n);
		}
		return null;
	}

}
