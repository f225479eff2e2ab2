/*
 * Wraps the server's reply to a file download-URL request. The constructor parses the payload into
 * a protobuf message and keeps the protocol header, and getURL returns the URL only when the
 * header reports success.
 */
package com.valvovik.file;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;
import com.valvovik.protobuf.ClientProtoBuf;

public class askFileURL_packetevent extends IMEventBase {
	private ClientProtoBuf.C_GS_FileDownUrlRes Buffer = null;
	private ProtocolHead mphead= null;

	/**
	 * 
	 * do the init work
	 * 
	 */
	public askFileURL_packetevent(int EventType, byte[] datas, ProtocolHead headdata,
			String sTickString, String sTitleString, boolean bPushMessage) {

		super(EventType, datas, headdata, sTickString, sTitleString,bPushMessage);

		try {
			Buffer = ClientProtoBuf.C_GS_FileDownUrlRes.parseFrom(datas);
			mphead = headdata;
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
			// A malformed payload falls back to the default instance, so later reads give empty
			// field values instead of failing.
			Buffer = ClientProtoBuf.C_GS_FileDownUrlRes.getDefaultInstance();
		}
	}

	public String getURL() {
		// A nonzero iResult in the header means the request was refused, so null is returned and
		// the parsed body is ignored.
		if(mphead.iResult != 0)
			return null;
		else
			return Buffer.getUrl();
	}
	
}
