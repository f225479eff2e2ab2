/*
 * Represents a team member's status change as a listener event. The constructor parses the payload
 * as TeamMemberStatusChangedGS2C, and the getters read the team, user and status from that parsed
 * message.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.Userstatus;

/**
 * 群圈内群成员的状态变化事件类
 *
 */
public class TeamMemberStatusChangedEvent extends IMEventBase{
	
	private ClientProtoBuf.TeamMemberStatusChangedGS2C Buffer = null;
	
	public TeamMemberStatusChangedEvent(int EventType, byte[] datas, ProtocolHead headdata, String sTickString, String sTitleString,
			boolean bPushMessage) {
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try {
			Buffer = ClientProtoBuf.TeamMemberStatusChangedGS2C.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// With the default instance as a fallback, the getters return 0, an empty string and a
			// default status instead of throwing on a malformed payload.
			Buffer = ClientProtoBuf.TeamMemberStatusChangedGS2C.getDefaultInstance();
		}
	}
	
	/**
	 * 返回群ID
	 * @return Buffer.getTeamId():返回群ID
	 */
	public long getTeamId() {
		return Buffer.getTeamId();
	}
	/**
	 * 返回群名
	 * @return Buffer.getTeamName():返回群名
	 */
	public String getTeamName() {
		return Buffer.getTeamName();
	}
	
	/**
	 * 返回群成员ID，表示哪一个群成员状态改变
	 * @return Buffer.getUserId():返回群成员ID
	 */
	public long getUserId() {
		return Buffer.getUserId();
	}
	
	/**
	 * 返回群成员的状态
	 * @return Buffer.getStatus():群成员的状态
	 */
	public Userstatus.UserStatus getStatus() {
		return Buffer.getStatus();
	}
}
