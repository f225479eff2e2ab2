/*
 * Tracks requests awaiting a reply, keyed by transaction id, and raises EVENT_PACKET_TIME_OUT
 * through IMListenerMgr for each one unanswered too long. Every public method calls Init first,
 * which creates the map and starts one checker thread exactly once. NetManager.Post_withTimeOut
 * adds headers, the receive thread removes them when a reply with the same transaction id arrives,
 * and both worker threads clear the map on disconnect so old requests never fire.
 */
package com.valvovik.net;

import com.valvovik.define.EventDefine;
import com.valvovik.define.ProtocolHead;
import com.valvovik.listener.IMListenerMgr;

import java.math.BigInteger;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class packetTimeoutWatch {
	private static ConcurrentHashMap<BigInteger,ProtocolHead> SendPacketMap = null ;	
	private static CheckPacketTimeOutThread checkTHread = null;
	private static void MySleep(int millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}
	
	public static synchronized void Init(){
	 	if (SendPacketMap == null){
	 		SendPacketMap = new ConcurrentHashMap<BigInteger,ProtocolHead>();
	 		checkTHread = new CheckPacketTimeOutThread();
	 		checkTHread.start();
	 	}
	}	
	
	public static void RemoveFronWatchMap(ProtocolHead phead){
		try {
			Init();
			// The key is the transaction id as a BigInteger built from its decimal string,
			// matching AddToWatchMap; errors are printed, not thrown.
			Long Lid = phead.uiTransactionId;		
			BigInteger bigID = new BigInteger(Lid.toString());
			SendPacketMap.remove(bigID);
		} catch (Exception e) {
			System.out.println("RemoveFronWatchMap");
			System.out.println(e.toString());
		}
	}
	
	public static void AddToWatchMap(ProtocolHead phead){
		try {
			Init();
			Date date = new Date();
			// Overwrites mCreateTime on the caller's header with the time watching began, which
			// the checker measures against.
			phead.mCreateTime =  date.getTime();
			Long Lid = phead.uiTransactionId;		
			BigInteger bigID = new BigInteger(Lid.toString());			
			SendPacketMap.put(bigID,phead);
		} catch (Exception e) {
			System.out.println("AddToWatchMap");
			System.out.println(e.toString());
		}
	}
	
	public static void CleanWatchMap(){
		Init();		
		SendPacketMap.clear();
	}
	
	/**
	 * Scanning once per second means a request fires between 6 and about 7 seconds after it was
	 * added.
	 */
	public static class CheckPacketTimeOutThread extends Thread
	{
		@Override
		public void run() 
		{
			while(true){
				try {
					Date date = new Date();
					long  lNowTime =  date.getTime();
					// packets unanswered for more than 6 seconds raise a timeout event
					for (Map.Entry<BigInteger,ProtocolHead> entry : SendPacketMap.entrySet()) {
						
						ProtocolHead enumHead = entry.getValue();
						if (lNowTime - enumHead.mCreateTime > 6000 ){
							packetTimeoutWatchEvent myEvnet = new packetTimeoutWatchEvent(EventDefine.EVENT_PACKET_TIME_OUT,null,enumHead,null,null,false);
		        			IMListenerMgr.proc(myEvnet);	        							
		    				// Removing during iteration is allowed by ConcurrentHashMap, and
		    				// removal makes each timed-out header raise one event.
		    				SendPacketMap.remove(entry.getKey());	    				
		    			}
					}
				} catch (Exception e) {
					System.out.println(e.toString());
				}
				MySleep(1000);
			}
		}
	}	
}
