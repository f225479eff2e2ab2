/*
 * Runs one GET request described by a TaskItem on a background thread and parses the reply through
 * DataSourceManager. Then, on the UI thread, it caches successful results and broadcasts the
 * outcome. doInBackground stores the item and the raw response in fields that onPostExecute reads
 * afterwards, so each instance serves one execution. Result codes are 1 for parsed, 2 for failed
 * and 3 for ignored, which is logged but not broadcast.
 */
package com.mivetia.gpclient.http;

import android.os.AsyncTask;
import android.util.Log;

import com.mivetia.gpclient.db.SrvDataCacheHelper;
import com.mivetia.gpclient.logic.DataOSCache;
import com.mivetia.gpclient.logic.DataSourceManager;
import com.mivetia.gpclient.logic.TaskBroadcastSender;
import com.mivetia.gpclient.model.PageItem;
import com.mivetia.gpclient.model.TaskItem;
import com.mivetia.gpclient.utils.Utils;

public class HttpClientAsyncTask extends AsyncTask<TaskItem, Object, Object> {
	
	private static final String TAG = "HttpClientAsyncTask";
	
	private TaskItem mItem = null;
	
	private String sJsonResult = "";

	@Override
	protected Object doInBackground(TaskItem... params) {
		mItem = params[0];
		Log.d(TAG, mItem.toString());
		// 2: 解析失败, 1: 解析成功, 3: 忽略结果
		int nResult = 2;
		if(mItem != null )
		{
			String sUrl = mItem.getsUrl();
			if(sUrl != null && sUrl.length() > 0)
			{
				sJsonResult = ClientDataRequst.OnStartHttpRequest(sUrl);
				// An empty body from a non-200 status or an error skips parsing and leaves nResult
				// at 2.
				if(sJsonResult.length() > 0)
				{	
					Log.d(TAG, "对"+TaskItem.GetTypeNameById(mItem.getnHttpReqTaskType())+"的http请求返回为:"+sJsonResult);
					nResult = DataSourceManager.ParseJsonObj(mItem.getnHttpReqTaskType(), sJsonResult, 
															 false,mItem.getnDataReqType());
				}
			}			
		}
		return nResult;
	}//end do in background
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if(mItem != null)
		{
			// result is the boxed int from doInBackground, read back through its string form.
			int nResult = Integer.valueOf(result.toString());
			if(nResult == 1 &&
			   TaskItem.isNeedCache(mItem.getnHttpReqTaskType()))
			{
				PageItem _item = DataOSCache.GetInstance().GetPageItem(mItem.getnHttpReqTaskType());
				if(_item != null)
				{
					// When the page's current data type is 2, the cached rows for this task type
					// are cleared first, so the insert below replaces them.
					if(_item.getnCurDataType() == 2)
					{
						//先删除缓存表中的相对应的数据
						SrvDataCacheHelper.getInstance().clearData(Utils.applicationContext, 
																   mItem.getnHttpReqTaskType());
					}
				}
				// 将请求结果缓存到数据库中
				SrvDataCacheHelper.getInstance().insertData(Utils.applicationContext, 
															mItem.getnHttpReqTaskType(), 
															sJsonResult);
			}
			
			// Codes 1 and 2 are broadcast with the task type so listeners learn the outcome; 3
			// only writes a warning.
			if(3 != nResult)
			{
				TaskBroadcastSender.SendHttpRtnBroadcase(3, 
						  								 mItem.getnHttpReqTaskType(), 
						  								 false, 
				                         				 nResult);
			}
			else
			{
				Log.w(TAG, "忽略对:"+TaskItem.GetTypeNameById(mItem.getnHttpReqTaskType())+" http的请求结果");
			}
		}
	}

	
}
