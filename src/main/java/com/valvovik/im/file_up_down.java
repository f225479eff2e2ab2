/*
 * Splits file transfer in two: static methods send token and file-URL requests through one shared
 * file_up_down_packet, created by OnCreate and returning -1 before it, while each instance owns
 * its own file_up_down_multi that performs uploads, cancellation and downloads. The constructor
 * creates that object, so the null checks in the instance methods pass once an instance exists.
 */
package com.valvovik.im;

import com.valvovik.file.file_up_down_multi;
import com.valvovik.file.file_up_down_packet;
import com.valvovik.file.httpDownload;

import java.io.File;

public class file_up_down
{
	public enum myFileScale
	{
		full_scale, // 全尺寸
		small_scale, // 小尺寸
		large_scale,// 大尺寸
	}

	private file_up_down_multi packetUpDown = null;
	private static file_up_down_packet packet = null;

	public file_up_down()
	{
		packetUpDown = new file_up_down_multi();
		
	}

	public static void OnCreate()
	{
		if (packet == null)
		{
			packet = new file_up_down_packet();
		}
	}

	public static long AskToken(String strMD5, String strSha, int itype, String suffix)
	{
		return packet != null ? packet.SendToGS_AskToken(strMD5, strSha, itype, suffix) : -1;
	}

	/**
	 * Completion is reported through listener rather than a return value.
	 */
	public void UploadFile(long uiTransactionId, file_up_down_multi.OnUpFileFinishListener listener, File fTarget, String key,String token)
	{
		if (packetUpDown != null)
		{
			packetUpDown.UploadFileAll(uiTransactionId, listener, fTarget, key,token);
		}
	}
	public void CancleUp()
	{
		if (packetUpDown != null)
		{
			packetUpDown.CancleUploadFile();
		}
	}
	public static long AskFileURL(String id, String strScale)
	{
		return packet != null ? packet.SendToGS_askFileURL(id, strScale) : -1;
	}
	public void DownLoadURL(long uiTransactionId,String urlStr,String pathStr,httpDownload.OnhttpDownLoadListener downhandle)
	{
		if (packetUpDown != null)
		{
			packetUpDown.DownLoadURL(uiTransactionId, urlStr, pathStr,downhandle);
		}
	}
	
}
