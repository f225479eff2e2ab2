/*
 * Timeout event that carries the unanswered request's header, so a listener can read which
 * transaction expired through GetuiTransactionId.
 */
package com.valvovik.net;

import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMEventBase;

public class packetTimeoutWatchEvent extends IMEventBase{
	private ProtocolHead myheaddata  = null;
	public packetTimeoutWatchEvent(int EventType, byte[] Datas,ProtocolHead headDate,String sTickString, String sTitle,boolean isBroadCast )
	{
		super(EventType, Datas, headDate, sTickString, sTitle, isBroadCast);
		myheaddata = headDate;
	}
	
	public long GetuiTransactionId(){
		return myheaddata.uiTransactionId;	
	}
	
		
}
