/*
 * Sends a system-notice request through a single static packet built by OnCreate, returning -1
 * before then.
 */
package com.valvovik.im;

import com.valvovik.systemnotice.system_notice_packet;

/**
 * 系统通知
 */

public class System_notice
{
	private static system_notice_packet packet = null;
	public static void OnCreate()
	{
		if(packet == null)
		{
			packet = new system_notice_packet();
		}
	}
	public static long AskSystemNotice()
	{
		return packet != null ? packet.AskSystemNoticeSendToGS() : -1;
	}

}
