/*
 * Background POST counterpart of HttpClientAsyncTask that sends the TaskItem's parameter map as
 * form fields. For task type 5 only, the reply is replaced by the string DataSourceManager
 * extracts from it. A run succeeds (1) when a non-empty string remains and fails (2) otherwise.
 * doInBackground yields only these two codes, so every completed run with an item ends in a
 * broadcast.
 */
package com.mivetia.gpclient.http;

import android.os.AsyncTask;
import android.util.Log;

import com.mivetia.gpclient.logic.DataSourceManager;
import com.mivetia.gpclient.logic.TaskBroadcastSender;
import com.mivetia.gpclient.model.TaskItem;

public class HttpPostAsyncTask extends AsyncTask<TaskItem, Object, Object> {
	
	private static final String TAG = "HttpPostAsyncTask";
	
	private TaskItem mItem = null;
	
	private String sJsonResult = "";

	@Override
	protected Object doInBackground(TaskItem... params) {
		mItem = params[0];
		Log.d(TAG, mItem.toString());
		// 2: 失败, 1: 成功, 3: 忽略结果
		int nResult = 2;
		if(mItem != null )
		{
			String sUrl = mItem.getsUrl();
			if(sUrl != null && sUrl.length() > 0)
			{
				sJsonResult = ClientDataRequst.OnStartHttpPost(sUrl, mItem.getParams());
				if(sJsonResult.length() > 0)
				{	
					Log.d(TAG, "对"+TaskItem.GetTypeNameById(mItem.getnHttpReqTaskType())+"的http post请求返回为:"+sJsonResult);
					//类型5的返回需要单独解析
					if(mItem.getnHttpReqTaskType()== 5){
						// The parsed string replaces the raw body, so an empty parse result turns
						// a non-empty response into failure.
						sJsonResult = DataSourceManager.ParseJsonObj(mItem.getnHttpReqTaskType(), sJsonResult);
					}
					
					if(sJsonResult.length()>0){
						nResult = 1;
					}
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
			int nResult = Integer.valueOf(result.toString());
			
			if(3 != nResult)
			{
				// Unlike the GET task, the response string itself travels in the broadcast along
				// with the result code.
				TaskBroadcastSender.SendHttpRtnBroadcase(3, 
						  								 mItem.getnHttpReqTaskType(), 
                                                         sJsonResult, 
				                                         nResult);
			}
			else
			{
				Log.w(TAG, "忽略对:"+TaskItem.GetTypeNameById(mItem.getnHttpReqTaskType())+" http post的请求结果");
			}
		}
	}
}
