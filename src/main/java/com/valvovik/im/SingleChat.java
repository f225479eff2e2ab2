/*
 * Static facade for one-to-one chat. OnCreate builds the packet once, and PostMsg sends text
 * through it, returning -1 if OnCreate has not run.
 */
package com.valvovik.im;

import com.valvovik.message.single_user_chat_packet;

public class SingleChat {
	private static single_user_chat_packet packet  =null;
	public static void OnCreate()
	{
		if(packet == null)
		{
			packet = new single_user_chat_packet();
		}
	}
	
	/**
	 * @param TargetUserId
	 * @param text
	 * 
	 * */
	public static long PostMsg(long TargetUserId,String text)
	{
		if(packet!=null)
		{
			// The packet method takes the text first and the target id second.
			return packet.SingleChatSendToGS(text, TargetUserId); 
		}
		return -1;
	}
}
