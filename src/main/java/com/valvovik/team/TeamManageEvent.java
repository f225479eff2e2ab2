/*
 * Exposes a team owner management message as a listener event. The constructor parses the payload
 * as ManageTeamC2GS, and the getters read from that parsed message. The header result is stored
 * separately through setResult.
 */
package com.valvovik.team;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 * 群主相关协议事件类
 *
 */
public class TeamManageEvent extends IMEventBase {
	
	private ClientProtoBuf.ManageTeamC2GS Buffer = null;
	
	/**
	 * Stays 0 until setResult is called; TeamManagePacket sets it before dispatching.
	 */
	private int Result;
	
	public TeamManageEvent(int EventType, byte[] datas, ProtocolHead headdata, String sTickString, String sTitleString,
			boolean bPushMessage) {
		super(EventType, datas, headdata, sTickString, sTitleString, bPushMessage);
		try {
			Buffer = ClientProtoBuf.ManageTeamC2GS.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// Falling back to the default instance keeps Buffer non-null, so the getters return 0,
			// empty strings or the default type instead of throwing.
			Buffer = ClientProtoBuf.ManageTeamC2GS.getDefaultInstance();
		}
	}
	
	public long getReceiver() {
		return Buffer.getReceiver();
	}
	
	public long getTeamId() {
		return Buffer.getTeamId();
	}
	
	public String getTeamName() {
		return Buffer.getTeamName();
	}
	
	public ClientProtoBuf.ManageTeamC2GS.Type getType() {
		return Buffer.getType();
	}
	
	public String getMsg() {
		return Buffer.getMsg();
	}

	public int getResult() {
		return Result;
	}

	public void setResult(int result) {
		Result = result;
	}

}
