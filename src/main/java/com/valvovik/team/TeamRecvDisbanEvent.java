/*
 * Holds a team-disbanded notice. The constructor parses the payload into a TeamDisbanded message,
 * and the getters read its user, team, time and message fields. A malformed payload is logged and
 * replaced by the default instance, so every getter still returns a value: 0 for numbers and an
 * empty string for text.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 *<p>Title: TeamRecvDisbanEvent.java</p>
 *<p>Description:收到群解散的通知</p>
 */

public class TeamRecvDisbanEvent extends IMEventBase{
	private ClientProtoBuf.TeamDisbanded Buffer;

	public TeamRecvDisbanEvent(int EventType, byte[] datas,ProtocolHead headdata,String sTickString,String sTitleString,boolean bPushMessage) {
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try {
			Buffer = ClientProtoBuf.TeamDisbanded.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.TeamDisbanded.getDefaultInstance();
        }
	}
	
	public long getUser_ID(){
		return (Buffer.getUserID());
	}
	public String getAccount(){
		return(Buffer.getAccount());
	}
	public String getNick_Name(){
		return(Buffer.getNickName());
	}
	public long getTeam_ID(){
		return(Buffer.getTeamID());
	}
	public String getTeam_Name(){
		return(Buffer.getTeamName());
	}
	public long getTime(){
		// The raw long is returned as stored in the message; no unit conversion happens here.
		return(Buffer.getTime());
	}
	public String	getmsg(){
		return(Buffer.getMsg());//用户自定义退群信息
	}		
}
