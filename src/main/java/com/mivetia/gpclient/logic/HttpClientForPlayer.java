/*
 * Sends player-related HTTP requests through the shared RestClient and turns responses to the
 * real-video-address task into VideoRealUrlEvent posts on the default EventBus. get forwards a URL
 * with optional parameters. For TYPE_GET_REAL_URL with a positive id and a key, post instead
 * issues a GET to a resolver chosen by SrvConfig.getUrlgetType, and a non-blank
 * SrvConfig.getSrvUrl replaces the default address. All other post calls send a plain POST. Each
 * request gets its own handler holding the task type, so only real-address responses produce
 * events, and a failed request posts an event with null instead of text.
 */
package com.mivetia.gpclient.logic;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.config.SrvConfig;
import com.mivetia.gpclient.im.event.VideoRealUrlEvent;
import com.mivetia.gpclient.restclient.RestClient;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

//http请求
public class HttpClientForPlayer
{
	
	/**
	 * The only task type that post and the handler treat specially.
	 */
	public static final int TYPE_GET_REAL_URL 		= 1; 	//请求视频真实地址
       
    /**
     * 获取HttpClientForPlayer实例
     * @return HttpClientForPlayer实例
     */
    public static HttpClientForPlayer getInstance()
    {
        // Class loading of LazyHolder on first access creates the single instance once; the lock
        // only wraps reading that field.
        synchronized (HttpClientForPlayer.class)
        {
            return LazyHolder.sInstance;
        }
    }
    
    //静态内部类持有单例
    private static class LazyHolder
    {
        private static final HttpClientForPlayer sInstance = new HttpClientForPlayer();
    }
    
    /**
     * id is ignored here; a null pMap sends the URL with no parameters.
     */
    public void get(int taskType, String url, int id, Map<String, String> pMap)
    {
    	if(pMap == null)
    		RestClient.getInstance().get(url, new MyAsyncHttpResponseHandler(taskType));
    	else
    		RestClient.getInstance().get(url, pMap, new MyAsyncHttpResponseHandler(taskType));
    }
    
    /**
     * pMap must be non-null, because the log line below calls pMap.get before any check.
     */
    public void post(final int taskType, final String url, final int id, final Map<String, String> pMap){
    	//解析youku
    	Log.d("HttpClientForPlayer", "TYPE_GET_REAL_URL, post:"+pMap.get("key"));
    	
    	if(taskType == TYPE_GET_REAL_URL)//获取网络上视频的真实地址
        {
    		String key = pMap.get("key");
        	// Without a positive id or a key, this falls back to posting pMap to the given url.
        	if(id > 0 && key != null){
        		// Value 2 selects the third-party resolver; any other value selects the older
        		// service.
        		int UrlgetType = SrvConfig.getUrlgetType();
        		if(UrlgetType == 2){
            		//第三方服务地址的处理
        			if(key != null && !key.isEmpty()){
        				// Keeps only the text after the last slash, so a/b/XYZ becomes XYZ; with
        				// no slash, lastIndexOf returns -1 and the whole key is kept.
        				key = key.substring(key.lastIndexOf("/")+1,key.length());
        				Log.d("HttpClientForPlayer", "key:"+key);
        			}
            		String reqUrl = "http://vpinfo.gameclient.example/parse_ios.php";
            		if(SrvConfig.getSrvUrl() != null && !SrvConfig.getSrvUrl().trim().isEmpty()){
            			reqUrl = SrvConfig.getSrvUrl().trim();
            		}
            		//http://v.youku.com/v_show/id_#.html&format=super
            		String UrlValue = "http://v.youku.com/v_show/id_#.html&format=super";
            		// Every # in the template becomes the trimmed key, and the resulting page
            		// address is sent as the url parameter of a GET to the resolver.
            		UrlValue = UrlValue.replace("#", key);
            		Log.d("HttpClientForPlayer", "UrlValue:"+UrlValue);
            		Map<String, String> params = new HashMap<String, String>();
            		params.put("url", UrlValue);
        			RestClient.getInstance().get(reqUrl, params, new MyAsyncHttpResponseHandler(taskType));
        		}else{
        			//老版服务地址的处理
            		Map<String, String> params = new HashMap<String, String>();
            		// The older service gets the id as decimal text and the untrimmed key as the
            		// url parameter; this branch also uses GET, not POST.
            		params.put("id", ""+id);
            		params.put("url", key); //url
            		String reqUrl = "http://mclient.gameclient.example/index.php?appcode=2002&action=get_video_url";
            		if(SrvConfig.getSrvUrl() != null && !SrvConfig.getSrvUrl().trim().isEmpty()){
            			reqUrl = SrvConfig.getSrvUrl().trim();
            		}
            		Log.d("HttpClientForPlayer", "reqUrl:"+reqUrl);
        			RestClient.getInstance().get(reqUrl, params, new MyAsyncHttpResponseHandler(taskType));
        		}
        	}else{
        		RestClient.getInstance().post(url, pMap, new MyAsyncHttpResponseHandler(taskType));	
        	}
        		
        	
        }else{
        	
        	RestClient.getInstance().post(url, pMap, new MyAsyncHttpResponseHandler(taskType));
        }
    }
       
   
    //处理接收到的响应数据，通过EventBus通知视频真实地址
    private class MyAsyncHttpResponseHandler extends TextHttpResponseHandler
    {            
        /**
         * Fixed per request, so one handler class can serve any task type.
         */
        private int taskType = 0;            
        
        public MyAsyncHttpResponseHandler(int type)
        {
            taskType = type;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {                
            // Successful responses for other task types are dropped without notification.
            if(taskType == TYPE_GET_REAL_URL)//获取真实的视频地址
            {            
				//回调ui
				Log.d("HttpClientForPlayer", "onSuccess:"+responseString);
				// Posts the raw response text; statusCode and headers are not examined.
				EventBus.getDefault().post(new VideoRealUrlEvent(responseString));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
        {
            // Failures of other task types are ignored, and a failed real-address request posts an
            // event carrying null.
            if(taskType == TYPE_GET_REAL_URL)//获取播放地址失败
            {            
            	//回调ui
        		EventBus.getDefault().post(new VideoRealUrlEvent(null));
            }
            
        }
    }
    
}
