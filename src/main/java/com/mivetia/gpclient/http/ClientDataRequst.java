/*
 * Sends HTTP GET and form-encoded POST requests to the server and returns the response body as a
 * string, adding the same identifying headers to each request: account id, install channel, app
 * version and a fixed platform value. SendHttpReq and SendHttpPost pack a URL, task type and
 * parameters into a TaskItem and run it on the AsyncTask thread pool through HttpClientAsyncTask
 * or HttpPostAsyncTask. Those tasks then call the blocking OnStart* methods off the UI thread.
 * Each blocking call creates its own DefaultHttpClient and shuts it down in finally, so requests
 * share no connection state. A non-200 status or a caught exception yields an empty string instead
 * of an error.
 */
package com.mivetia.gpclient.http;

import android.os.AsyncTask;
import android.util.Log;

import com.mivetia.gpclient.model.TaskItem;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class ClientDataRequst {
	
	/**
	 * Created on the first GetInstance call; every other member is static, so this instance
	 * carries no request state.
	 */
	private static ClientDataRequst obj = null;
	
	private static final String TAG = "ClientDataRequst";
	
	/**
	 * Header names sent on every GET and POST built in this class.
	 */
	private static final String HTTP_HEADER_KEY_UID = "yiy-iuid";
	
	private static final String HTTP_HEADER_KEY_CHANNEL = "yiyi-appsource";
	
	private static final String HTTP_HEADER_KEY_VERSION = "yiyi-version";
	
	private static final String HTTP_HEADER_KEY_PLATFORM = "yiyi-platform";

	public static ClientDataRequst GetInstance()
	{
		if(obj == null)
		{
			obj = new ClientDataRequst();
		}
		return obj;
	}
	
	/**
	 * 请求获取服务器上对应的数据信息
	 * @Title: SendHttpReq 
	 * @param sUrl
	 * @param nHttpReqTaskType
	 * @return void
	 */
	public static void SendHttpReq(final String sUrl, final int nHttpReqTaskType,final int nReqType)
	{
		// Returns at once; the outcome reaches callers only through the broadcast
		// HttpClientAsyncTask sends in onPostExecute, and nReqType is passed through to the JSON
		// parser there.
		TaskItem _item = new TaskItem("http_req_data", 3);
		_item.setnDataReqType(nReqType);
		_item.setsUrl(sUrl);
		_item.setnHttpReqTaskType(nHttpReqTaskType);
		HttpClientAsyncTask _task = new HttpClientAsyncTask();
		// THREAD_POOL_EXECUTOR lets several requests run in parallel instead of queueing on
		// AsyncTask's default serial executor.
		_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _item);
	}
	
	public static void SendHttpPost(final String sUrl, final int nHttpReqTaskType,final Map<String, String> paramsMap)
	{
		// Same flow as SendHttpReq, but the map is sent as POST form fields through
		// HttpPostAsyncTask, and no data request type is set on the item.
		TaskItem _item = new TaskItem("http_req_data", 3);
		_item.setsUrl(sUrl);
		_item.setParams(paramsMap);
		_item.setnHttpReqTaskType(nHttpReqTaskType);
		HttpPostAsyncTask _task = new HttpPostAsyncTask();
		_task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, _item);
	}
	
	public static String OnStartHttpRequest(final String strUrl)
	{
		// Blocking GET that must run off the UI thread. The body is returned only on status 200.
		// Any other status, or a protocol or IO error, leaves the result empty, so an empty string
		// stands for both failure and an empty body.
		String strResult = "";
		
		HttpGet httpRequest  = new HttpGet(strUrl);
		
		// Concatenating with an empty string turns the account id into text whatever its type.
		httpRequest.addHeader(HTTP_HEADER_KEY_UID, ""+LocalAccountInfo.getAccountInfoId());
		httpRequest.addHeader(HTTP_HEADER_KEY_CHANNEL, Utils.channelName);
		httpRequest.addHeader(HTTP_HEADER_KEY_VERSION, ApkUpdate.versionName);
		httpRequest.addHeader(HTTP_HEADER_KEY_PLATFORM, "Android");
		
		HttpClient _httpclient = new DefaultHttpClient();
		try
		{
			HttpResponse _httpResponse = _httpclient.execute(httpRequest);
			
			if(_httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				strResult = EntityUtils.toString(_httpResponse.getEntity());
			}
		}
		catch(ClientProtocolException e)
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on success and on failure; each call creates a fresh client, so its connections
			// must be released here.
			_httpclient.getConnectionManager().shutdown();
		}
		return strResult;
	}
	
	/**
	 * http post 方法
	 * @param strUrl
	 * @param sKey
	 * @param sValue
	 * @return
	 */
	public static String OnStartHttpPost(final String strUrl, final String sKey, final String sValue)
	{
		// Single-field POST: sKey=sValue is sent as a UTF-8 application/x-www-form-urlencoded
		// body. Any exception is logged and swallowed, and an empty string is returned.
		String strResult = "";
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			HttpPost httpRequest = new HttpPost(strUrl);
			
			httpRequest.addHeader(HTTP_HEADER_KEY_UID, ""+LocalAccountInfo.getAccountInfoId());
			httpRequest.addHeader(HTTP_HEADER_KEY_CHANNEL, Utils.channelName);
			httpRequest.addHeader(HTTP_HEADER_KEY_VERSION, ApkUpdate.versionName);
			httpRequest.addHeader(HTTP_HEADER_KEY_PLATFORM, "Android");
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			BasicNameValuePair param = new BasicNameValuePair(sKey, sValue);
			params.add(param);
			
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "HTTP POST failed", e);
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		// Logged on every call, including failures, where the logged result is empty.
		Log.d(TAG, "HTTP POST RESULT:  "+strResult);
		
		return strResult;
	}
	/**
	 * http post 方法
	 * @param strUrl
	 * @param params
	 * @return
	 */
	public static String OnStartHttpPost(final String strUrl, Map<String, String> params)
	{
		// Map overload, used by HttpPostAsyncTask. A null map throws inside the try block and is
		// caught, so the method returns an empty string.
		String strResult = "";
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			HttpPost httpRequest = new HttpPost(strUrl);
			
			httpRequest.addHeader(HTTP_HEADER_KEY_UID, ""+LocalAccountInfo.getAccountInfoId());
			httpRequest.addHeader(HTTP_HEADER_KEY_CHANNEL, Utils.channelName);
			httpRequest.addHeader(HTTP_HEADER_KEY_VERSION, ApkUpdate.versionName);
			httpRequest.addHeader(HTTP_HEADER_KEY_PLATFORM, "Android");
			
			List<NameValuePair> lstParams = new ArrayList<NameValuePair>();
			// Each map entry becomes one form field, in the map's iteration order; a null value is
			// sent as a field with no value.
			Iterator<String> it = params.keySet().iterator();
			while(it.hasNext()){
				String key = it.next();
				BasicNameValuePair param = new BasicNameValuePair(key, params.get(key));
				lstParams.add(param);
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(lstParams, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		}
		catch(Exception e)
		{
			// Unlike the other two POST overloads, this one prints failures to the stack trace
			// instead of logging them under TAG.
			e.printStackTrace();
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		Log.d(TAG, "HTTP POST RESULT:  "+strResult);
		
		return strResult;
	}
	
	/**
	 * http post 方法
	 * @param strUrl
	 * @param sKey1
	 * @param sValue1
	 * @param sKey2
	 * @param sValue2
	 * @return
	 */
	public static String OnStartHttpPost(final String strUrl, 
										 final String sKey1, final String sValue1, 
										 final String sKey2, final String sValue2)
	{
		// Two-field POST. The pairs go into a list, not a map, so if sKey1 equals sKey2 both
		// fields are still sent, in order.
		String strResult = "";
		HttpClient httpClient = new DefaultHttpClient();
		try
		{
			HttpPost httpRequest = new HttpPost(strUrl);
			
			httpRequest.addHeader(HTTP_HEADER_KEY_UID, ""+LocalAccountInfo.getAccountInfoId());
			httpRequest.addHeader(HTTP_HEADER_KEY_CHANNEL, Utils.channelName);
			httpRequest.addHeader(HTTP_HEADER_KEY_VERSION, ApkUpdate.versionName);
			httpRequest.addHeader(HTTP_HEADER_KEY_PLATFORM, "Android");
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			BasicNameValuePair param1 = new BasicNameValuePair(sKey1, sValue1);
			BasicNameValuePair param2 = new BasicNameValuePair(sKey2, sValue2);
			params.add(param1);
			params.add(param2);
			
			httpRequest.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "HTTP POST failed", e);
		}
		finally
		{
			httpClient.getConnectionManager().shutdown();
		}
		Log.d(TAG, "HTTP POST RESULT:  "+strResult);
		return strResult;
	}
	
}
