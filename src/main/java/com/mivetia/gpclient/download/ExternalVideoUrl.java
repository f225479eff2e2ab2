/*
 * Uses a hidden WebView to find the real playback address of a video page: it loads the page, then
 * polls the page's first video element for its src through a JavaScript bridge. initWebView must
 * run before startLoad, since startLoad does nothing but reset state when no WebView is set. The
 * main-thread handler drives the polling and the final report, while the bridge object writes the
 * found address into curVideoRealUrl, the state both sides share. Once an address containing
 * "http" arrives, the handler cancels polling, blanks the WebView and passes the source and real
 * addresses to the listener.
 */
package com.mivetia.gpclient.download;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;


/**
 * 一些外部链接的实际视频播放地址 -- 利用webview获取
 */


public class ExternalVideoUrl {
    /**
     * video地址获取返回
     * */
    public interface OnUrlGetReturnListener{
        /**
         * Called on the handler's thread once a real address has been found, with the address
         * given to startLoad and the video src read from the page.
         */
        void OnUrlGetReturn(String srcUrl, String realUrl);
    }

    ////////////constant/////////
    private static final String TAG = "ExternalVideoUrl";

    /**
     * Message id for one polling step that asks the page for its video src.
     */
    private static final int GET_REAL_URL = 1;

    /**
     * Message id for delivering the found address to the listener.
     */
    private static final int GET_REAL_URL_RTN = 2;


    ///////////////////////////////////////////////////////////////////////////
    // members
    ///////////////////////////////////////////////////////////////////////////

    protected WebView webView = null;

    /**
     * 事件代理
     * */
    private OnUrlGetReturnListener mOnUrlGetReturnListener = null;

    /**
     * 当前真实视频地址
     * */
    private String curVideoRealUrl = "";

    /**
     * 源视频地址
     * */
    private String curVideoSrcUrl = "";

    /**
     * Created with the no-argument constructor, so it runs messages on the looper of the thread
     * that builds this object, which must have one.
     */
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler(){
        public void handleMessage(Message msg) {

            switch(msg.what){
                case GET_REAL_URL:
                    // Polling continues only while no real address is stored, so a GET_REAL_URL
                    // that arrives after one is set does nothing and the chain of delayed messages
                    // ends.
                    if(webView != null && (curVideoRealUrl == null || TextUtils.isEmpty(curVideoRealUrl))){
                        //获取网页真实url
                        Log.d(TAG, "handleMessage GET_REAL_URL:" + curVideoRealUrl);

                        // The script runs asynchronously. If the page has no video element yet,
                        // reading src of undefined throws inside the page and the bridge is not
                        // called, so this step simply yields nothing.
                        webView.loadUrl("javascript:window.javascriptinterface.GetVideoUrlRtn(document.getElementsByTagName('video')[0].src);");

                        //轮询获取url==>获取到有效地址就发消息给主线程
                        if(curVideoRealUrl == null || TextUtils.isEmpty(curVideoRealUrl.trim())){
                            //继续获取网页真实url
                            myHandler.sendEmptyMessageDelayed(GET_REAL_URL, 500);
                        }
                        else{
                            //停止获取
                            stop();

                            //获取到真实返回数据
                            myHandler.sendEmptyMessageDelayed(GET_REAL_URL_RTN, 500);
                        }
                    }

                    break;
                // Reached 500 ms after the bridge stores an address.
                case GET_REAL_URL_RTN:
                {
                    //关闭webview
                    stop();

                    // stop() has already removed any queued messages, so this delivery happens
                    // once per address found, unless startLoad runs again.
                    if(mOnUrlGetReturnListener != null){
                        mOnUrlGetReturnListener.OnUrlGetReturn(curVideoSrcUrl, curVideoRealUrl);
                    }

                    Log.d(TAG, "GetVideoUrlRtn:" + curVideoRealUrl);
                }
                break;
            }

            super.handleMessage(msg);
        }
    };


    ///////////////////////////////////////////////////////////////////////////
    // public
    ///////////////////////////////////////////////////////////////////////////

    public void setOnUrlGetReturnListener(OnUrlGetReturnListener mOnUrlGetReturnListener)
    {
        this.mOnUrlGetReturnListener = mOnUrlGetReturnListener;
    }

    /**
     * init webview
     * */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(WebView webview){

        // Passing null leaves the object unusable: startLoad will then neither load a page nor
        // start polling.
        this.webView = webview;

        if(webView != null){

            // The page is loaded only to read its video src, so it is never shown.
            webView.setVisibility(View.GONE);

            WebSettings ws = webView.getSettings();
            ws.setJavaScriptEnabled(true);
            ws.setGeolocationEnabled(true);
            ws.setJavaScriptCanOpenWindowsAutomatically(true);
            ws.setSupportMultipleWindows(true);
            ws.setSavePassword(false);
            ws.setAllowContentAccess(true);
            ws.setAllowFileAccess(true);

            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);


            //设置User-Agent
            ws.setUserAgentString("Mozilla/5.0 (iPhone; CPU iPhone OS 8_0 like Mac OS X) AppleWebKit/600.1.3 (KHTML, like Gecko) Version/8.0 Mobile/12A4345d Safari/600.1.4");


            // set javascript interface
            webView.addJavascriptInterface(new InJavaScriptLocalObj(), "javascriptinterface");

            //WebSettings extends DOM Storage
            ws.setDomStorageEnabled(true);

            webView.setWebViewClient(new WebViewClient(){

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    boolean ret = false;

                    // http and https links load inside this same WebView so redirects keep leading
                    // to the player page. Other schemes return false and are left to the WebView.
                    if(url.startsWith("http")){
                        view.loadUrl(url);
                        ret = true;
                    }
                    else{
                        ret = false;
                    }

                    return ret;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

            });

            webView.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                }
            });

        }

    }

    /**
     * 开始获取真实url
     * */
    private void startGetRealUrl(){

        Log.d(TAG, "startGetRealUrl");
        if(myHandler != null){
            // The first poll waits 1.5 s to give the page time to build its video element. Each
            // later poll follows 500 ms after the one before.
            myHandler.sendEmptyMessageDelayed(GET_REAL_URL, 1500);
        }

    }

    /**
     * stop to load url
     * */
    public void stop(){

        Log.d(TAG, "stop");

        if(myHandler != null){
            // Removing both message types stops polling and cancels a report that is still
            // pending.
            myHandler.removeMessages(GET_REAL_URL);
            myHandler.removeMessages(GET_REAL_URL_RTN);
        }

        // Loading an empty page replaces the video page, which halts its scripts and any playing
        // media.
        if(webView != null)webView.loadData("", "text/html", "utf-8");

    }

    /**
     * start to load url
     * */
    public void startLoad(String srcUrl){

        Log.d(TAG, "startLoad:" + srcUrl);

        // The source address is kept only so it can be passed back with the result.
        curVideoSrcUrl = srcUrl;
        // Clearing the old result is what lets the GET_REAL_URL guard poll again for the new page.
        curVideoRealUrl = "";

        if(myHandler != null){
            // Cancels polling or a report that is still pending from an earlier startLoad, so a
            // stale result is not delivered for the new address.
            myHandler.removeMessages(GET_REAL_URL);
            myHandler.removeMessages(GET_REAL_URL_RTN);
        }

        if(webView != null){
            webView.loadUrl(srcUrl);

            startGetRealUrl();
        }

    }

    /**
     * js调用
     * */
    private class InJavaScriptLocalObj{
        @Override
        public String toString() {
            return "javascriptinterface";
        }

        /**
         * The WebView runs this on its own background thread, not on the main thread. That is why
         * it only sets the field and leaves the rest of the work to the handler by message.
         */
        @JavascriptInterface
        public void GetVideoUrlRtn(String videourl)
        {
            Log.d(TAG, "h5 realurl:" + videourl);

            // Any src containing "http" anywhere is accepted. For example, an empty src, or a blob
            // address with no "http" in it, is ignored, and polling goes on.
            if(videourl.indexOf("http") != -1){
                curVideoRealUrl = videourl;
                if(myHandler != null){
                    Log.d(TAG, "h5 GetVideoUrlRtn send msg");

                    myHandler.sendEmptyMessageDelayed(GET_REAL_URL_RTN, 500);
                }
            }
        }
    }


}
