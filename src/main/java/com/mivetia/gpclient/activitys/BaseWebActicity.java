/*
 * Hosts a WebView for subclasses and bridges it to native code. A subclass assigns webView, and
 * optionally the loading, progress and pull-to-refresh views, then calls InitWebView. InitWebView
 * configures settings, attaches the JavaScript bridge and installs clients that route link clicks
 * and drive the loading views through the overridable onPageStarted, onPageFinished and
 * onPageError hooks. Payment results arriving on the EventBus are pushed back into the page as a
 * JavaScript call. Teardown blanks the page in finish or in onDestroy, chosen by
 * isHandleWhileDestory, then destroys the view and the bridge.
 */
package com.mivetia.gpclient.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.mivetia.gpclient.logic.InJavaScriptLocalObj;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.gpclient.pay.PayFinishEvent;
import com.mivetia.yyjoy.gpclient.R;

public class BaseWebActicity extends com.mivetia.gpclient.activitys.BaseFragmentActivity
{
	/**
	 * Null until a subclass assigns it; each use here is null-checked, so calls made before
	 * assignment are skipped.
	 */
	protected  WebView webView = null;

	protected  PullToRefreshWebView mPullToRefreshWebView = null ;
	protected  ProgressBar progressBar = null ;
	protected RelativeLayout loadingLayout = null ;

	protected  View webLoadingView ;
	protected  TextView  webLoadStatus;

	protected  View webProgressBar;
	 
	protected  TextView  titleText;
	/**
	 * Its URL is handed to the bridge when InitWebView creates it, so it must be filled in before
	 * that call.
	 */
	protected  WebIntentModel CurIntentObject = new WebIntentModel();

	/**
	 * Created once by InitWebView, consulted by onEvent before forwarding a payment result, and
	 * shut down in onDestroy.
	 */
	protected  InJavaScriptLocalObj inJavaScriptLocalObj;
	
	/**
	 * When true, the default set in onCreate, the page is blanked in onDestroy; when false it is
	 * blanked in finish instead.
	 */
	protected  boolean isHandleWhileDestory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isHandleWhileDestory = true;
		super.onCreate(savedInstanceState);
		// Registration lets EventBus deliver PayFinishEvent to onEvent; onDestroy unregisters it.
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	@Override
	public void finish() {
		if(webView!=null)
		{
			if(!this.isHandleWhileDestory)
			{
				webView.stopLoading();
				// Loading an empty document replaces the current page, stopping its content before
				// the activity goes away.
				webView.loadData("", "text/html", "utf-8");
			}
		}
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if(webView!=null)
		{
			
			if(this.isHandleWhileDestory)
			{
				webView.stopLoading();
				webView.loadData("", "text/html", "utf-8");
			}
			
		}
		 
		if(webView!=null)
		{
			
				// Destroyed after any blanking; the field is not cleared, so the view must not be
				// used after this point.
				webView.destroy();
			 
		}
		if(inJavaScriptLocalObj!=null)
		{
			inJavaScriptLocalObj.onDestroy();
		}
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Called by EventBus for each posted PayFinishEvent; nothing is sent unless the bridge exists
	 * and reports that it is waiting for the payment result.
	 */
	public void onEvent(PayFinishEvent data) {

		if(inJavaScriptLocalObj!=null)
		{
			if(inJavaScriptLocalObj.isInEatPayEvent())
			{

				String jsonForFinisedPay = "";
				if(data!=null && data.getFinishedData() !=null)
				{
					// Backslashes are doubled before quotes are escaped so the added escapes are
					// not doubled again; for example a'b\c becomes a\'b\\c, which stays intact
					// inside the single-quoted JavaScript argument. Without data an empty string
					// is passed.
					jsonForFinisedPay = data.getFinishedData().toString().replace("\\", "\\\\").replace("'", "\\'");
				}

				// Pass the payment result to the page's notify callback
				String cmd = String.format("javascript:yiyiApp2Web_paynotify('%s')", jsonForFinisedPay);
				// A javascript: URL runs the call inside the currently loaded page.
				loadUrl(cmd);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		 
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}
	  
	 /**
	  * Hook run by the WebViewClient after its own completion handling; subclasses can override
	  * it, and this version only hides the loading overlay.
	  */
	 protected void onPageFinished(WebView view, String url)
	 {
		 if(this.webLoadingView!=null)
		 {
			 this.webLoadingView.setVisibility(View.GONE);
		 }
	 }

    protected  void onPageStarted(WebView view, String url, Bitmap favicon)
    { 
    	 if(this.webLoadingView!=null)
		 {
			 this.webLoadingView.setVisibility(View.VISIBLE);
		 }
		 if(this.webProgressBar!=null)
		 {
			this.webProgressBar.setVisibility(View.VISIBLE);
		 }
		 if(this.webLoadStatus!=null)
		 {
			 this.webLoadStatus.setText(R.string.web_loading_loading);
		 }

    }
    
    /**
     * Unlike a finished load, an error keeps the overlay up but swaps the spinner for the error
     * text.
     */
    protected  void onPageError(WebView view, int errorCode, String description, String failingUrl)
    {
    	if(this.webLoadingView!=null)
		 {
			 this.webLoadingView.setVisibility(View.VISIBLE);
		 }
		 if(this.webProgressBar!=null)
		 {
			this.webProgressBar.setVisibility(View.GONE);
		 }
		 
		 if(this.webLoadStatus!=null)
		 {
			 this.webLoadStatus.setText(R.string.web_loading_err);
		 }
    }

	@SuppressLint("SetJavaScriptEnabled")
	protected void InitWebView()
	{
		// Without a view the call only logs, so webView must be assigned before InitWebView runs.
		if(this.webView == null)
		{
			Log.e(TAG, "error status-->webviewe is null");
		}
		else
		{
			WebSettings wSet = this.webView.getSettings();
			wSet.setJavaScriptEnabled(true);
			wSet.setGeolocationEnabled(true);
			wSet.setJavaScriptCanOpenWindowsAutomatically(true);
			wSet.setSupportMultipleWindows(true);

			wSet.setSavePassword(false);

			wSet.setAllowContentAccess(true);
			wSet.setAllowFileAccess(false);
			wSet.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置 缓存模式

			 // Appends " yiyiapp" to the stock user agent, so every request from this view carries
			 // that marker.
			 wSet.setUserAgentString(wSet.getUserAgentString()+" yiyiapp" );

			// The bridge is built only once, but it is registered again on every call.
			if(this.inJavaScriptLocalObj==null)
			{
				this.inJavaScriptLocalObj = new InJavaScriptLocalObj(this, this.getSupportFragmentManager(), this.webView);
				this.inJavaScriptLocalObj.setUrl(CurIntentObject.getUrl()) ;
				
			}
			
			// Exposed to pages as window.javascriptinterface, the name the script in
			// addImageClickListner calls.
			webView.addJavascriptInterface(this.inJavaScriptLocalObj, "javascriptinterface");
			

			wSet.setDomStorageEnabled(true);
			
			webView.setWebViewClient(new WebViewClient()
			{
				public boolean shouldOverrideUrlLoading(WebView webview, String url)
				{
					Log.d(TAG, "shouldOverrideUrlLoading:" + url);
					boolean res = false;

					 
					// Only URLs starting with http, so https too, are intercepted: same-site ones
					// load in this view, others open externally via ACTION_VIEW, and true marks
					// them handled. Any other scheme returns false and WebView loads it itself.
					if (url.startsWith("http"))
					{
						if (InJavaScriptLocalObj.isSameSite(webview.getUrl(), url))
						{
							webview.loadUrl(url);
						}
						else
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
						res = true;
					}
					 				
					return res;
				}

				 

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
				{
					super.onReceivedError(view, errorCode, description, failingUrl);

					onPageError(view, errorCode, description, failingUrl);
				}

				@Override
				public void onPageFinished(WebView view, String url)
				{
					// Order matters here: the overlay and bar hide first, then the subclass hook
					// runs, then any pull-to-refresh spinner is released.
					isShowLoading(false);
					if (progressBar != null)
					{
						progressBar.setVisibility(View.INVISIBLE);
					}

					super.onPageFinished(view, url);
					BaseWebActicity.this.onPageFinished(view, url);

					if (mPullToRefreshWebView != null)
					{
						mPullToRefreshWebView.onRefreshComplete();
					}
				}

				public void onPageStarted(WebView view, String url, Bitmap favicon)
				{
					super.onPageStarted(view, url, favicon);

					if (progressBar != null)
					{
						progressBar.setVisibility(View.VISIBLE);
					}

					BaseWebActicity.this.onPageStarted(view, url, favicon);
				}
			});

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress)
				{

					// From 60 percent on, the overlay is dropped early so a partly loaded page is
					// shown; it reappears on the next page start or error.
					if (newProgress >= 60)
					{
						isShowLoading(false);
					}

					if (progressBar != null)
					{
						// At 100 the bar is hidden and a pending pull-to-refresh ends; below 100
						// only the bar's value moves.
						if (newProgress == 100)
						{
							progressBar.setVisibility(View.GONE);
							if (mPullToRefreshWebView != null)
							{
								mPullToRefreshWebView.onRefreshComplete();
							}
						}
						else
						{
							progressBar.setProgress(newProgress);
						}

					}
				}

			});
		}
	}
	
	/**
	 * Returns true only when isfinish is set and the WebView had history to go back to; on false
	 * the caller must do its own back handling.
	 */
	protected boolean goBack(boolean isfinish)
	{
		boolean handback = false;
		if(isfinish)
		{
			Log.d(TAG, "goback");

			if (webView != null)
			{
				if (webView.canGoBack())
				{
					webView.goBack();
					handback = true;
				}
			}
		}
	 
		return handback; 
	}

	protected void addImageClickListner()
	{
		if(webView!=null)
		{
			// The script joins the src of every image under .article-con into one comma-separated
			// list with a trailing comma, stores each image's position in data-index, and makes a
			// click call the bridge's yiyiWeb2App_openImg with the list and that index. It only
			// reaches images already in the page, so it belongs after loading finishes.
			webView.loadUrl("javascript:(function(){var objs = document.querySelectorAll('.article-con img');var imgurl=''; for(var i=0;i<objs.length;i++){imgurl+=objs[i].src+',';objs[i].setAttribute('data-index',i);    objs[i].onclick=function(){          window.javascriptinterface.yiyiWeb2App_openImg(imgurl, this.getAttribute('data-index'));    }  }})()");
		}
	}

	protected void reLoad()
	{
		if(webView!=null)
		{
			this.webView.reload();
		}

	}
 
	
	protected void loadUrl(String url)
	{
		if(webView!=null)
		{
			this.webView.loadUrl(url);
		}
	}
	
	
	/**
	 * Hiding the overlay also forces the WebView visible; showing it leaves the WebView's
	 * visibility unchanged.
	 */
	protected void isShowLoading(boolean isShow)
	{
		if(this.webLoadingView!=null)
		{
			this.webLoadingView.setVisibility(isShow?View.VISIBLE:View.GONE);
		}
		if(!isShow)
		{
			if(this.webView!=null)
			{
				this.webView.setVisibility(View.VISIBLE);
			}
		}
	}
}
