/*
 * Posts an offline-message query and returns its transaction id, or -1 if building or posting
 * throws.
 */
package com.valvovik.message;

import com.valvovik.net.NetManager;
import com.valvovik.net.SendPacket;

public class OfflineMsgPacket 
{
	public long QueryOfflineMessage()
	{
		try
		{
			SendPacket packet = new SendPacket((short)4096,(short)70);
			NetManager.Post_withTimeOut(packet);
			return packet.getTransactionId();
		}catch (Exception e) {
			System.out.println(e.toString());
		}
		return -1;
	}
}
