/*
 * Routes task results to registered IDataReqNotify listeners. Intents arrive from the system
 * through onReceive, or through OnReceive when the sender skips broadcasts; OnReceive queues them
 * on a static Handler so that HandleMsg runs on that handler's thread. HandleMsg reads the extras
 * and takes one of two NotifyAllListener paths. The content path passes the raw result string to
 * listeners. The cache path works with DataOSCache, where network data wins over local database
 * data, and the message-list entry is fetched before listeners run and removed after.
 */
package com.mivetia.gpclient.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mivetia.gpclient.interfaces.IDataReqNotify;
import com.mivetia.gpclient.json.JsonBase;
import com.mivetia.gpclient.model.PageItem;
import com.mivetia.gpclient.model.TaskItem;

import java.util.ArrayList;

public class TaskBroadcastReceiver extends BroadcastReceiver {
	private final static String TAG = "TaskBroadcastReceiver";
	private static final int MSG_TYPE_RECEIVER_DATA = 1;
	/**
	 * Listeners in registration order; RegisiterListener keeps entries unique by equals, and every
	 * notify loop visits them in this order.
	 */
	private static ArrayList<IDataReqNotify> arrNetStatusListenr = new ArrayList<IDataReqNotify>();
	/**
	 * Created with no Looper argument, so it is bound to the Looper of the thread that initializes
	 * this class; messages posted from any thread are handled there.
	 */
	private static Handler dataService_Handler_ = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TYPE_RECEIVER_DATA:
				HandleMsg((Intent)msg.obj);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Wraps the intent in a message instead of handling it inline, so HandleMsg runs later on the
	 * handler's thread and the caller returns at once.
	 */
	public static void OnReceive(Intent intent) {

		Message msg = new Message();
		msg.what = MSG_TYPE_RECEIVER_DATA;
		msg.obj = intent;
		if(dataService_Handler_!= null)
			dataService_Handler_.sendMessage(msg);
		
	}
	public  static void HandleMsg(Intent intent)
	{
		Log.d(TAG, "handle msg");
		if(intent != null){
			int nCmd = intent.getIntExtra(TaskItem.TASK_ITEM_CMD, 0);
			int nSubType = intent.getIntExtra(TaskItem.TASK_ITEM_SUB_TYPE, 0);
			// The result only reaches log lines; neither notify path uses it to decide anything.
			int nresult = intent.getIntExtra(TaskItem.TASK_ITEM_RESULT, 2);
			boolean bIsFromlocal = intent.getBooleanExtra(TaskItem.TASK_NOTIFY_FROM, false);
			boolean bIsNeedlocalcache = intent.getBooleanExtra(TaskItem.TASK_ITEM_NEED_LOCAL_CACHE, false);
			String sResultContent = intent.getStringExtra(TaskItem.TASK_ITEM_RESULT_CONTENT);
			// need_local_cache picks the path: true gives listeners a JsonBase from DataOSCache,
			// false gives them sResultContent, which is null when the sender put no content extra.
			if(bIsNeedlocalcache)
				NotifyAllListener(nCmd, nSubType, bIsFromlocal,nresult);
			else
				NotifyAllListener(nCmd, nSubType, sResultContent,nresult);
		}

	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			HandleMsg(intent);
		}
	}
	/**
	 * Content path: every non-null listener interested in nSubType gets the string as is, with
	 * isClearall always false; no cache is read or changed.
	 */
	public static void NotifyAllListener(int nTaskCmd, int nSubType,String sResultContent,int nResult)
	{
		Log.d(TAG, "NotifyAllListener: " + TaskItem.GetTypeNameById(nSubType) + " sResultContent:"+ sResultContent +" 结果:"+nResult);
		for(IDataReqNotify obj:arrNetStatusListenr)
		{
			if(obj !=null && obj.IsInterested(nSubType))
			{
				Log.d(TAG, "nofity to obj: " + obj.getClass());
				boolean isClearall = false;
				obj.TaskNotify(nTaskCmd, nSubType, sResultContent, isClearall);
			}
		}
	}
	/**
	 * Source code 2 marks local database data and 3 marks network data; the same codes index
	 * DataOSCache.
	 */
	public static void NotifyAllListener(int nTaskCmd, int nSubType, boolean isfromlocal,int nResult)
	{
		Log.d(TAG, "NotifyAllListener: " + TaskItem.GetTypeNameById(nSubType) + " 是否来自本地:"+ isfromlocal + " 结果:"+nResult);
		
		// 2: 来自本地数据库, 3: 来自网络
		int nDataSourceType = 3;
		if(isfromlocal)
			nDataSourceType = 2;
		
		//如果缓存中已有来自网络的数据，就清除来自本地的数据
		if(DataOSCache.GetInstance().IsCacheHasDataFromNet(nSubType))
		{
			//先清除本地的数据
			DataOSCache.GetInstance().RemoveFromCache(nSubType, 2);
			Log.d(TAG, "对" + TaskItem.GetTypeNameById(nSubType) + "清除来自本地的数据");
			// A local notification arriving after network data returns here, so listeners are not
			// told and neither UpdatePage nor EndNotify runs; a network notification goes on.
			if(isfromlocal) {
				//网络的数据已经到达，就不能再发送来自本地数据库的消息
				
				Log.w(TAG, "既然已经有数据来自网络,忽略掉来自数据库的数据");
				return ;
			}
		}
		
		// Example: command 3 (HTTP request) with subtype 3 (message list) from the network gives
		// source 3 and returns GetFromCache(3, 3); any other pair yields null.
		JsonBase notifyResultObj = PrepareNotify(nTaskCmd, nSubType,nDataSourceType,nResult);
		//设置更新页号
		DataOSCache.GetInstance().UpdatePage(nSubType, nDataSourceType);
		
		for(IDataReqNotify obj:arrNetStatusListenr)
		{
			if(obj !=null && obj.IsInterested(nSubType))
			{
				Log.d(TAG, "nofity to obj: " + obj.getClass());
				boolean isClearall = false;
				if(!isfromlocal)
				{//如果数据不是来自本地数据库,即来自网络
					//检查当前页的数据是否来自本地
					PageItem  pageItem = DataOSCache.GetInstance().GetPageItem(nSubType);
					// Only network notifications can set isClearall, and only while the page item
					// for this subtype still records local data (type 2), telling the listener to
					// drop what came from the database.
					if(pageItem != null && pageItem.getnCurDataType() == 2)
					{
						isClearall = true;
						Log.d(TAG, "第一批网络数据到达，清楚本地的缓存数据");
					}
				}
				
				obj.TaskNotify(nTaskCmd, nSubType, notifyResultObj, isClearall);
			}
			
		}
		
		// Runs after the loop so the cached entry stays in place while listeners are handed it.
		EndNotify(nTaskCmd, nSubType,nDataSourceType,nResult);
	}
	public static JsonBase  PrepareNotify(int nTaskCmd, int nSubType,int nDataSourceType,int nResult)
	{
		JsonBase obj = null;
		
		if(nTaskCmd == TaskItem.TASK_ITEM_CMD_HTTP_REQ)
		{ 
			if(nSubType == TaskItem.HTTP_ITEM_MESSAGE_LIST)
				obj = DataOSCache.GetInstance().GetFromCache(nSubType,nDataSourceType);
		}
		return obj;
		
	}
	public static void EndNotify(int nTaskCmd, int nSubType,int nDataSourceType,int nResult)
	{
		if(nTaskCmd == TaskItem.TASK_ITEM_CMD_HTTP_REQ)
		{ 
			if(nSubType == TaskItem.HTTP_ITEM_MESSAGE_LIST)
				DataOSCache.GetInstance().RemoveFromCache(nSubType,nDataSourceType);
		}
	}
	
	/**
	 * Null is ignored, and a listener already present by equals is not added twice.
	 */
	public static void RegisiterListener(IDataReqNotify notify)
	{
		if (notify == null)
			return;
		
		for(int i = 0; i < arrNetStatusListenr.size(); i++)
		{
			if(i < 0)
				continue;
			if(arrNetStatusListenr.get(i) != null)
			{
				if(arrNetStatusListenr.get(i).equals(notify))
					return;
			}
		}
		Log.d(TAG, "开始注册任务处理接受者：" + notify.getClass());
		arrNetStatusListenr.add(notify);
	}
	public static void UnRegisiterListener(IDataReqNotify notify)
	{
		if (notify == null)
			return;
		
		for(int i = 0; i < arrNetStatusListenr.size(); i++)
		{
			if(i < 0)
				continue;
			if(arrNetStatusListenr.get(i) != null)
			{
				if(arrNetStatusListenr.get(i).equals(notify))
				{
					arrNetStatusListenr.remove(i);
					// Steps back after a removal because the next element shifts into index i;
					// every equal entry is removed, not only the first.
					i--;
				}
			}
		}
	}
	/**
	 * Drops every listener; later notifications reach no one until something registers again.
	 */
	public static void ClearAllListener()
	{
		arrNetStatusListenr.clear();
	}
	

}
