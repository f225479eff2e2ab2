/*
 * Wraps the server's upload-token reply. The constructor parses the payload once, falling back to
 * an empty default message on a parse error. The getters read the id, the flag and a list of
 * items, each holding a key, a token and a scale.
 */
package com.valvovik.file;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class file_up_down_packetRecvEvent extends IMEventBase {
	private ClientProtoBuf.C_GS_GenFileUPTokenRes Buffer = null;
	
	/**
	 * 
	 * do the init work
	 * 
	 */
	public file_up_down_packetRecvEvent(int EventType, byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.C_GS_GenFileUPTokenRes.parseFrom(datas);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// With the default instance, the item count is 0 and the string getters return empty
			// strings.
			Buffer = ClientProtoBuf.C_GS_GenFileUPTokenRes.getDefaultInstance();
		}
	}

	public String getID(){
		return Buffer.getId();
	}
	
	public int getFlag(){
		return Buffer.getFlag();
	}
	
	/**
	 * Valid indexes for the item getters run from 0 to GetItemsCount() - 1; protobuf throws on any
	 * index outside that range.
	 */
	public int GetItemsCount(){
		return Buffer.getItemsCount();
	}
	
	public String GetKey(int i){
		return Buffer.getItems(i).getKey();
	}
	
	public String GetToken(int i){
		return Buffer.getItems(i).getToken();
	}
	
	public String Getscale(int i){
		// The scale enum is returned by its constant name.
		return Buffer.getItems(i).getScale().toString();
	}
}
