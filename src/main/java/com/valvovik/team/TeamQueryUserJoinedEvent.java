/*
 * Wraps the reply listing the teams a user has joined as a listener event. The payload is parsed
 * once in the constructor, and the team list is then read by count and by index.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 *<p>Title: TeamQueryUserJoinedEvent.java</p>
 *<p>Description:存放获取到的结果体，用户参与的群列表</p>
 */

public class TeamQueryUserJoinedEvent extends IMEventBase {
	private ClientProtoBuf.QueryUserJoinedTeamsRsp 	Buffer = null;

	public TeamQueryUserJoinedEvent(int EventType, byte[] datas,ProtocolHead headdata,String sTickString,String sTitleString,boolean bPushMessage) {
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try {
			Buffer = ClientProtoBuf.QueryUserJoinedTeamsRsp.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// Falling back to the default instance keeps Buffer non-null after a bad payload, so
			// getCount() returns 0 and callers see an empty list.
			Buffer = ClientProtoBuf.QueryUserJoinedTeamsRsp.getDefaultInstance();
        }
	}
	
	public int getCount(){
		return Buffer.getTeamsCount();
	}
	public ClientProtoBuf.UserJoinedTeam getUserJoinedTeamByIndex(int n){
		// n must be below getCount(); an index out of range throws from the protobuf list.
		return(Buffer.getTeams(n));
	}
}
