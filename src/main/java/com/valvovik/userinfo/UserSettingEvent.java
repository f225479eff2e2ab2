/*
 * Wraps a user-settings payload as an event, exposing two privacy flags and the friend-add
 * authorisation setting. A parse failure prints the stack trace and leaves the default instance in
 * place, so both flags read false.
 */
package com.valvovik.userinfo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class UserSettingEvent extends IMEventBase{
	private ClientProtoBuf.UserSettings Buffer = null;

	public UserSettingEvent(int EventID, byte Datas[], ProtocolHead headdata, String str_body,String str_title, boolean bPushMessage) {
		super(EventID, Datas, headdata, str_body, str_title, bPushMessage);
		try {
			Buffer = ClientProtoBuf.UserSettings.parseFrom(Datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.UserSettings.getDefaultInstance();
		}
	}
	public boolean getReceiveMsgFromStranger(){
		return Buffer.getReceiveMsgFromStranger();
	}
	public boolean getStatusVisibleToStranger(){
		return Buffer.getStatusVisibleToStranger();
	}
	public String getAddedFriendAuth(){
		// Unlike the boolean getters, this returns the text produced by the field's toString(),
		// not the field's own type.
		return Buffer.getAddedFriendAuth().toString();
	}
}
