/*
 * Builds intents tagged with TASK_ACTION that carry task command, subtype, result and content
 * extras, and hands them to TaskBroadcastReceiver. Because IsSendUseBroadcast is false,
 * SendBroadCase always calls TaskBroadcastReceiver.OnReceive directly instead of sending a system
 * broadcast, so delivery stays in-process and passes through the receiver's Handler queue. The
 * extras each method sets choose the receiver path: need_local_cache true leads to the cache path,
 * anything else to the raw-content path.
 */
package com.mivetia.gpclient.logic;

import android.content.Intent;
import android.util.Log;

import com.mivetia.gpclient.model.TaskItem;
import com.mivetia.gpclient.utils.Utils;

public class TaskBroadcastSender {
	private static final String TASK_ACTION = "com.mivetia.gpclient.task.TASK_BRORDCAST_ACTION";
	/**
	 * Constant false, so the sendBroadcast branch below is never taken.
	 */
	private static final boolean IsSendUseBroadcast =  false;
	private final static String TAG = "TaskBroadcastSender";
	
	/**
	 * Sets no result, content or cache flag, so HandleMsg takes the content path with null content
	 * and result 2.
	 */
	public static void SendBroadcast(int nTaskCmd, int nSubType)
	{
		
		Intent intent = new Intent();
		intent.setAction(TASK_ACTION);
		intent.putExtra(TaskItem.TASK_ITEM_CMD, nTaskCmd);
		intent.putExtra(TaskItem.TASK_ITEM_SUB_TYPE, nSubType);
		SendBroadCase(intent);
		
		
		
	}
	/**
	 * Content is empty and need_local_cache is true, so the receiver reads DataOSCache by source:
	 * fromlocal true means local database data (2), false means network data (3).
	 */
	public static void SendHttpRtnBroadcase(int nTaskCmd, int nsubtype,boolean fromlocal, int nResult)
	{
		Log.d(TAG, "SendHttpRtnBroadcase, name: " + TaskItem.GetTypeNameById(nsubtype)+ " type: " +nTaskCmd +" suntype:"+nsubtype+" result:"+nResult);
		Intent intent = new Intent();
		intent.setAction(TASK_ACTION);
		intent.putExtra(TaskItem.TASK_ITEM_CMD, nTaskCmd);
		intent.putExtra(TaskItem.TASK_ITEM_SUB_TYPE, nsubtype);
		intent.putExtra(TaskItem.TASK_ITEM_RESULT, nResult);
		intent.putExtra(TaskItem.TASK_NOTIFY_FROM, fromlocal);
		intent.putExtra(TaskItem.TASK_ITEM_RESULT_CONTENT, "");
		intent.putExtra(TaskItem.TASK_ITEM_NEED_LOCAL_CACHE, true);
		SendBroadCase(intent);
	}
	/**
	 * Marks the data as network and not cached, so listeners receive sResultContent itself.
	 */
	public static void SendHttpRtnBroadcase(int nTaskCmd, int nsubtype,String sResultContent, int nResult)
	{
		Log.d(TAG, "SendHttpRtnBroadcase, name: " + TaskItem.GetTypeNameById(nsubtype)+ " type: " +nTaskCmd +" suntype:"+nsubtype+" result:"+nResult);
		Intent intent = new Intent();
		intent.setAction(TASK_ACTION);
		intent.putExtra(TaskItem.TASK_ITEM_CMD, nTaskCmd);
		intent.putExtra(TaskItem.TASK_ITEM_SUB_TYPE, nsubtype);
		intent.putExtra(TaskItem.TASK_ITEM_RESULT, nResult);
		intent.putExtra(TaskItem.TASK_NOTIFY_FROM, false);
		intent.putExtra(TaskItem.TASK_ITEM_RESULT_CONTENT, sResultContent);
		intent.putExtra(TaskItem.TASK_ITEM_NEED_LOCAL_CACHE, false);
		SendBroadCase(intent);
	}
	/**
	 * No command extra is set, so HandleMsg reads command 0; listeners interested in the login
	 * subtype receive sEncode as content.
	 */
	public static void SendLoginResult2Web(boolean bSuccess, String sEncode)
	{
		Intent intent = new Intent();
		intent.setAction(TASK_ACTION);
		intent.putExtra(TaskItem.TASK_ITEM_SUB_TYPE, TaskItem.HTTP_ITEM_LOGIN_NOTIFY_TO_WEB);
		intent.putExtra(TaskItem.TASK_ITEM_RESULT, bSuccess);
		intent.putExtra(TaskItem.TASK_NOTIFY_FROM, false);
		intent.putExtra(TaskItem.TASK_ITEM_RESULT_CONTENT, sEncode);
		intent.putExtra(TaskItem.TASK_ITEM_NEED_LOCAL_CACHE, false);
		SendBroadCase(intent);
	}
	/**
	 * Same extras as SendLoginResult2Web, but for any subtype and always with content "ok".
	 */
	public static void SendResult(int type){
		Intent intent = new Intent();
		intent.setAction(TASK_ACTION);
		intent.putExtra(TaskItem.TASK_ITEM_SUB_TYPE, type);
		intent.putExtra(TaskItem.TASK_ITEM_RESULT, true);
		intent.putExtra(TaskItem.TASK_NOTIFY_FROM, false);
		intent.putExtra(TaskItem.TASK_ITEM_RESULT_CONTENT, "ok");
		intent.putExtra(TaskItem.TASK_ITEM_NEED_LOCAL_CACHE, false);
		SendBroadCase(intent);
	}
	//是否是采用广播发送的
	public static boolean  isIssendusebroadcast()
	{
		return IsSendUseBroadcast;
	}
	/**
	 * Both branches end in the receiver: a system broadcast would reach onReceive, while the
	 * direct call reaches OnReceive and its Handler.
	 */
	private static void  SendBroadCase(Intent  intent){
		if(isIssendusebroadcast() && Utils.applicationContext != null)
			Utils.applicationContext.sendBroadcast(intent);
		else
		{
			Log.d(TAG, "handle send msg");
			TaskBroadcastReceiver.OnReceive(intent);
		}
	}

}
