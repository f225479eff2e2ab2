/*
 * Loops every 100 ms: while connected it writes each queued SendPacket not yet sent and removes it
 * from NetManager.SendPacketList whether the write worked or not, then counts toward the next
 * keep-alive. While disconnected it reports error 0 and empties both the send queue and the
 * timeout watch, so packets posted while offline are dropped.
 */
package com.valvovik.net;

import java.net.Socket;
import java.util.Map;

public final class NetSendThread implements Runnable {
	public static Socket mSocket = null;
	private int KeepLiveCount = 0;
	private int SendSleep = 100;
	/**
	 * Passes between keep-alives: sending needs 1801 passes, so with the 100 ms sleep an idle loop
	 * sends one about every 180 s.
	 */
	private int KeepLiveSleep = 1800;

	public NetSendThread(Socket socket) {
		mSocket = socket;
	}

	private void MySleep(int millis){
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}		
	}	

	public static void setSocket(Socket s){
		mSocket = s;
		System.out.println("Send Set Socket");
	}	
	
	private void CheckKeepAlive(){		
		KeepLiveCount++;
		if(KeepLiveCount > KeepLiveSleep ){
			// Written straight to the socket, bypassing the queue and timeout watch; the receive
			// thread counts the 0x1004 reply.
			SendPacket packet = new SendPacket((short)0x1004,(short)0x0001);
			packet.setResult(0);
			packet.Post(mSocket);
			KeepLiveCount = 0;
			System.out.println("Keep Alive Post Tranid:" + packet.getTransactionId());
		}
		
	}

	@Override
	public void run() {
		System.out.println("Send Thread Start!!!");

		while (true) {
			if (NetManager.IsConnect()) {
				
				// ConcurrentHashMap iteration allows removal mid-loop; packets posted meanwhile
				// may be missed and are sent on the next pass.
				for (Map.Entry<SendPacket, Integer> entry : NetManager.SendPacketList.entrySet()) {
					
					boolean bResult = false;
					SendPacket tempPacket = null;
					tempPacket = entry.getKey();
					
					if(tempPacket.IsSend() == false){
						bResult = tempPacket.Post(mSocket);
						if(bResult == true){
							NetManager.SendPacketList.remove(entry.getKey());
							System.out.printf("[SendThead]:Send Packet Succ! Remove it Size=%d\r\n",NetManager.SendPacketList.size());
						}else{
							NetManager.SendPacketList.remove(entry.getKey());
							System.out.printf("[SendThead]:Send Packet Fail! Remove it Size=%d\r\n",NetManager.SendPacketList.size());
						}
					}
					MySleep(10);
				}
				CheckKeepAlive();
			
			}else{
				NetManager.DisConnectMsg(0);
				NetManager.SendPacketList.clear();
				packetTimeoutWatch.CleanWatchMap();							
			}
			MySleep(SendSleep);
		}
	}
}
