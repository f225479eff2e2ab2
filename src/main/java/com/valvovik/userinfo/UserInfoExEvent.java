/*
 * Carries the reply to an extra user-info query. The payload is parsed once into
 * QueryUserInfoExRsp, with the default instance used on a bad payload, and entries are read by
 * count and index. The result code does not depend on the payload and stays 0 until setResult is
 * called.
 */
package com.valvovik.userinfo;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

/**
 *<p>Title: UserInfoExEvent.java</p>
 *<p>Description: 从服务器获取指定用户额外信息的返回事件</p>
 */
public class UserInfoExEvent extends IMEventBase{

	private int mResult = 0;//请求的结果，0失败，非0成功
	private ClientProtoBuf.QueryUserInfoExRsp 	Buffer = null;

	public UserInfoExEvent(int EventID, byte Datas[], ProtocolHead headdata, String str_body,String str_title, boolean bPushMessage) {
		super(EventID, Datas, headdata, str_body, str_title, bPushMessage);
		try {
			Buffer = ClientProtoBuf.QueryUserInfoExRsp.parseFrom(Datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			Buffer = ClientProtoBuf.QueryUserInfoExRsp.getDefaultInstance();
		}
	}
	public void setResult(int v){
		mResult = v;
	}
	public int getResult(){
		return mResult;
	}
		
	public int getCount(){
		return Buffer.getUesrinfosCount();
	}
	public ClientProtoBuf.UserInfoEx getUserInfoExByIndex(int idx){
		ClientProtoBuf.UserInfoEx info=null;
		
		// An index at or past getCount() returns null instead of throwing; for example, with 2
		// entries idx 2 gives null. A negative idx passes this check and goes straight to the
		// protobuf list.
		if(idx < getCount()){
			info = Buffer.getUesrinfos(idx);
		}
		return info;
	}
}
