package com.mivetia.gpclient.restclient;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.LogUtils;
import com.mivetia.gpclient.utils.Utils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.util.Map;

public class RestClient {
	private static volatile RestClient instance;
	private static AsyncHttpClient mClient;

	private static final String HTTP_HEADER_KEY_UID = "yiyi_utoken";
	private static final String HTTP_HEADER_KEY_CHANNEL = "yiyi_appsource";
	private static final String HTTP_HEADER_KEY_VERSION = "yiyi_version";
	private static final String HTTP_HEADER_KEY_PLATFORM = "yiyi_platform";

	private RestClient() {
	}

	/**
	 * mClient is only set here, and instances are only handed out here, so every instance method
	 * finds it non-null.
	 */
	public static RestClient getInstance() {
		if (null == instance) {
			synchronized (RestClient.class) {
				if (null == instance) {
					mClient = new AsyncHttpClient() {
						// Each request keeps its own connection in a context of its own, over the client's
						// shared one (cookies): with the shared one alone, a request could read another's
						// connection, already released, and fail with "Connection has been shut down".
						@Override
						protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
								HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
							return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
									responseHandler, context);
						}
					};
					// The channel and version header values are read once, on the first call. Later
					// channel or version changes are not sent. The account header is set again per request.
					mClient.addHeader(HTTP_HEADER_KEY_UID,
							LocalAccountInfo.getAccountInfoId() + "");
					mClient.addHeader(HTTP_HEADER_KEY_CHANNEL,
							Utils.channelName);
					mClient.addHeader(HTTP_HEADER_KEY_VERSION,
							ApkUpdate.versionName);
					mClient.addHeader(HTTP_HEADER_KEY_PLATFORM, "Android");

					// Up to 10 retries, waiting 5000 ms between attempts.
					mClient.setMaxRetriesAndTimeout(10, 5000);
					mClient.setResponseTimeout(5000);
					mClient.setConnectTimeout(5000);
					mClient.setMaxConnections(20);
					// This sets both the connect and response timeouts to 5000 ms, overriding the
					// two calls above.
					mClient.setTimeout(5000);
					instance = new RestClient();
				}
			}
		}
		return instance;
	}

	/**
	 * get请求
	 * 
	 * @param actionName
	 *            请求事件名
	 * @param responseHandler
	 *            响应handler
	 */
	public void get(String actionName, AsyncHttpResponseHandler responseHandler) {
		refreshUidHeader();
		mClient.get(actionName, responseHandler);
	}

	/**
	 * get请求
	 * 
	 * @param actionName
	 *            请求事件名
	 * @param pMap
	 *            请求参数
	 * @param responseHandler
	 *            响应handler
	 */
	public void get(String actionName, Map<String, String> pMap,
			AsyncHttpResponseHandler responseHandler) {
		refreshUidHeader();
		// For GET, the map entries are encoded into the query string.
		RequestParams params = new RequestParams(pMap);
		mClient.get(actionName, params, responseHandler);
	}

	/**
	 * post请求
	 * 
	 * @param actionName
	 *            事件名
	 * @param pMap
	 *            参数列表
	 * @param responseHandler
	 *            响应handler
	 */
	public void post(String actionName, Map<String, String> pMap,
			AsyncHttpResponseHandler responseHandler) {
		RequestParams params = new RequestParams(pMap);
		refreshUidHeader();
		// The form body is encoded as UTF-8, so non-ASCII values survive.
		params.setContentEncoding("utf-8");
		mClient.post(actionName, params, responseHandler);
	}

	/**
	 * post提交json
	 * 
	 * @param context
	 * @param actionName
	 *            事件名
	 * @param entity
	 *            请求参数实体
	 * @param responseHandler
	 *            响应handler
	 */
	public void postJson(Context context, String actionName, HttpEntity entity,
			AsyncHttpResponseHandler responseHandler) {
		refreshUidHeader();
		// The context ties the request to a caller, so it can be cancelled for that context.
		mClient.post(context, actionName, entity, "application/json",
				responseHandler);
	}

	/**
	 * post提交json 这里不需要处理返回结果的handler 返回的数据格式可以不知道的情况下使用
	 * 
	 * @param context
	 * @param actionName
	 *            事件名
	 * @param entity
	 *            请求参数实体
	 */
	public void postJsonWithOutResult(Context context, String actionName,
			HttpEntity entity) {
		refreshUidHeader();
		// The response is only logged, never parsed, so any body format is accepted.
		mClient.post(context, actionName, entity, "application/json",
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						LogUtils.d("成功");
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						LogUtils.d("失败-->" + statusCode + throwable.toString());
					}
				});
	}
	
	public void clearAllrequest(){
		// true also interrupts requests already in progress, not just queued ones.
		mClient.cancelAllRequests(true);
	}

	private static void refreshUidHeader() {
		mClient.addHeader(HTTP_HEADER_KEY_UID,
				LocalAccountInfo.getAccountInfoId() + "");
	}

}
