/*
 * Wraps the reply to a quit or disband request as an event, parsing the payload in the constructor
 * and exposing the team id and name. On a parse failure the stack trace is printed and the default
 * instance is used, so TeamId() returns 0 and TeamName() returns an empty string instead of
 * failing.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 *<p>Title: TeamQuitEvent.java</p>
 *<p>Description:存放解散或退出群成功时返回的数据</p>
 */

public class TeamQuitEvent extends IMEventBase{

	ClientProtoBuf.UserQuitTeamRsp Buffer=null;

	public TeamQuitEvent(int EventType, byte[] datas,ProtocolHead headdata,String sTickString,String sTitleString,boolean bPushMessage) {
		super(EventType,datas,headdata,sTickString,sTitleString,bPushMessage);
		try {
			Buffer = ClientProtoBuf.UserQuitTeamRsp.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.UserQuitTeamRsp.getDefaultInstance();
        }
	}
	
	public long TeamId(){
		return Buffer.getTeamId();
	}
	
	public String TeamName(){
		return Buffer.getTeamName();
	}
		
}
