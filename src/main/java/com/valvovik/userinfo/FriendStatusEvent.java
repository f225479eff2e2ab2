/*
 * Wraps a friend status-change message as an event. The constructor parses the payload into
 * UserStatusChangedGS2C, and each getter reads one field of it. A parse failure prints the stack
 * trace and falls back to the default instance, so getters return 0, false or empty values instead
 * of throwing. A separate result code is kept beside the message and changes only through
 * setResult.
 */
package com.valvovik.userinfo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.Userstatus;

/**
 *<p>Title: FriendStatusEvent.java</p>
 *<p>Description: 收到好友的状态变化</p>
 */
public class FriendStatusEvent extends IMEventBase{

	/**
	 * Not set explicitly, so it starts at 0 and getResult() reports false until setResult stores a
	 * non-zero value; for example, setResult(5) makes it true.
	 */
	private int mResult;//请求的结果，0失败，非0成功
	private ClientProtoBuf.UserStatusChangedGS2C 	Buffer = null;

	public FriendStatusEvent(int EventID, byte Datas[], ProtocolHead headdata, String str_body,String str_title, boolean bPushMessage) {
		super(EventID, Datas, headdata, str_body, str_title, bPushMessage);
		try {
			Buffer = ClientProtoBuf.UserStatusChangedGS2C.parseFrom(Datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.UserStatusChangedGS2C.getDefaultInstance();
		}
	}
	public void setResult(int r){
		mResult = r;
	}
	public boolean getResult(){
		return mResult != 0;
	}
		
		public long getUserId()
		{
			return Buffer.getUserID();
		}
		public int getChangedFlag(){
			return Buffer.getChangedFlag();
		}
		public Userstatus.UserStatus getStatusObj()
		{
			return Buffer.getStatus();
		}
		public int getStatus(){
			// With the default instance the nested status is itself a default message, so this
			// returns 0.
			return Buffer.getStatus().getMajorStatus();
		}
		public String getNickName(){
			return Buffer.getNickName();
		}
		public String getSignature()
		{
			return Buffer.getSignature();
		}
		public boolean getLogin(){
			return Buffer.getLogin();
		}
		public int getAppcat(){
			return Buffer.getAppcat();
		}
		public String getClientVersion(){
			return Buffer.getClientVersion();
		}
		public String getClientIp(){
			return Buffer.getClientIp();
		}
		public int getUserType(){
			return Buffer.getUserType();
		}
		public int getSex(){
			return Buffer.getSex();
		}
		public String getLocation(){
			return Buffer.getLocation();
		}
		public String getBirthday(){
			return Buffer.getBirthday();
		}
}
