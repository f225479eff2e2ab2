/*
 * Sends a platform message to users, friends or teams through one shared packet created by
 * OnCreate; before that, PlatformMsgSendToGS returns -1.
 */
package com.valvovik.im;

import com.valvovik.platform.message.platform_message_packet;

import java.math.BigInteger;
import java.util.List;

public class platform_message
{
	/**
	 * The target constants are distinct bits 1, 2, 4 and 8.
	 */
	public static final int user = 1; // 用户
	public static final int users = 2; // 用户
	public static final int friends = 4; // 好友们
	public static final int teams = 8; // 群组
	
	private static platform_message_packet packet = null;

	public static void OnCreate()
	{
		if (packet == null)
		{
			packet = new platform_message_packet();
		}
	}

	public static long PlatformMsgSendToGS(String sMsg, int iTargetType, List<BigInteger> targetList,
			boolean bOfflineMsg)
	{
		return packet != null ? packet.PlatformMsgSendToGS(sMsg, iTargetType, targetList, bOfflineMsg) : -1;
	}
}
