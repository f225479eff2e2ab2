/*
 * Wraps a team chat message pushed by the server. The constructor parses the bytes as
 * TeamChatMsgGS2C, and each getter returns one field of it. On a parse failure the default
 * instance is substituted, so getters return protobuf defaults such as 0 or empty strings.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

//收到的群消息
public class TeamChatMsgEvent extends IMEventBase {

	/**
	 * Both constructor paths assign this field, so the getters read it without a null check.
	 */
	private ClientProtoBuf.TeamChatMsgGS2C Buffer = null;

	public TeamChatMsgEvent(int EventType, byte[] datas, ProtocolHead headdata, String sTickString, String sTitleString, boolean bPushMessage) 
	{
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try 
		{
			Buffer = ClientProtoBuf.TeamChatMsgGS2C.parseFrom(datas);
		} 
		catch (InvalidProtocolBufferException e) 
		{
			e.printStackTrace();
			Buffer = ClientProtoBuf.TeamChatMsgGS2C.getDefaultInstance();
		}
	}
	
	public long getUser_ID()
	{
		return Buffer.getUserID();
	}
	
	public String getAccount()
	{
		return Buffer.getAccount();
	}
	
	public String getNick_Name()
	{
		return Buffer.getNickName();
	}

	public long getTeam_ID()
	{
		return Buffer.getTeamID();
	}
	
	public String getTeam_Name()
	{
		return Buffer.getTeamName();
	}
	
	public String getMsg()
	{
		return Buffer.getMsg();
	}	
	
	public long gettimestamp()
	{
		return Buffer.getTimestamp();
	}	
	
	public int  getchannel_id()//频道
	{
		return Buffer.getChannelId();
	}
}
