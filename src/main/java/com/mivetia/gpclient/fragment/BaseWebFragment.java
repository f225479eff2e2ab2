/*
 * Base for fragments that show a page in a WebView assigned by a subclass. InitWebView must run
 * after that assignment; it enables JavaScript, registers the app's JavaScript bridge and installs
 * clients that forward page start, finish and error to overridable hooks. The loading overlay,
 * progress bar and pull-to-refresh view are all optional and each is touched only when non-null.
 * Links to another site are handed to an external app, while same-site links stay in the WebView.
 * The view is blanked and destroyed with the fragment's view, and the bridge is released in
 * onDestroy.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.mivetia.yyjoy.gpclient.R;

/**
 * 
 * 
 * @描述：webview
 */
public class BaseWebFragment extends BaseFragment {

	/**
	 * 页面加载状态文字
	 */
	protected TextView webLoadStatus;
	/**
	 * 页面加载状态View
	 */
	protected View webLoadingView;
	/**
	 * 页面加载进度条菊花
	 */
	protected View webProgressBar;

	protected TextView titleText;

	protected WebView webView = null;

	protected PullToRefreshWebView mPullToRefreshWebView = null;

	protected InJavaScriptLocalObj inJavaScriptLocalObj;

	protected ProgressBar progressBar = null;

	protected RelativeLayout loadingLayout = null;


	@Override
	public void onDestroyView() {
		// Loading an empty page before destroy halts the scripts and media of the current page.
		if (webView != null) {
			webView.stopLoading();
			webView.loadData("", "text/html", "utf-8");
		}
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroyView();
	}

	protected void onPageFinished(WebView view, String url) {
		if (webLoadingView != null) {
			webLoadingView.setVisibility(View.GONE);
		}
	}

	protected void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (webLoadingView != null) {
			webLoadingView.setVisibility(View.VISIBLE);
		}
		if (webProgressBar != null) {
			webProgressBar.setVisibility(View.VISIBLE);
		}
		if (webLoadStatus != null) {
			// Shows the loading text each time a page starts, replacing any earlier error text.
			webLoadStatus.setText(R.string.web_loading_loading);
		}
	}

	/**
	 * Keeps the overlay visible but hides the spinner, so the error text is what the user sees.
	 */
	protected void onPageError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (webLoadingView != null) {
			webLoadingView.setVisibility(View.VISIBLE);
		}
		if (webProgressBar != null) {
			webProgressBar.setVisibility(View.GONE);
		}
		if (webLoadStatus != null) {
			webLoadStatus.setText(R.string.web_loading_err);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	protected void InitWebView() {
		if (webView == null) {
			Log.e(TAG, "error status-->webviewe is null");
			return;
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setSavePassword(false);
		webSettings.setAllowContentAccess(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Adds a marker to the stock user agent string so pages can tell they run inside the app.
		webSettings.setUserAgentString(webSettings.getUserAgentString() + " yiyiapp");
		// The bridge is created once and reused if InitWebView runs again.
		if (inJavaScriptLocalObj == null) {
			inJavaScriptLocalObj = new InJavaScriptLocalObj(
					getActivity(), getFragmentManager(), webView);
		}
		webView.addJavascriptInterface(inJavaScriptLocalObj,
				"javascriptinterface");
		// 设置可以使用localStorage
		webSettings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading:"+url);
				boolean ret = false;
				if (url.startsWith("http")) {
					// Same-site http links load in place. A link to another site opens in an
					// external app through ACTION_VIEW, and non-http schemes return false so the
					// WebView handles them itself.
					if (InJavaScriptLocalObj.isSameSite(view.getUrl(), url)) {
						view.loadUrl(url);
					} else {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
					ret = true;
				} else {
					ret = false;
				}
				return ret;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d(TAG, "onReceivedError");
				onPageError(view, errorCode, description, failingUrl);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d(TAG, "onPageFinished");
				isShowLoading(false);
				if (progressBar != null) {
					progressBar.setVisibility(View.INVISIBLE);
				}
				super.onPageFinished(view, url);
				// Calls the fragment's overridable hook, not this client method, so subclasses
				// receive the event.
				BaseWebFragment.this.onPageFinished(view, url);
				if (mPullToRefreshWebView != null) {
					mPullToRefreshWebView.onRefreshComplete();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d(TAG, "onPageStarted");
				super.onPageStarted(view, url, favicon);
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
				BaseWebFragment.this.onPageStarted(view, url, favicon);
			}

		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log.d(TAG, "onProgressChanged:" + newProgress);

				// The overlay is hidden once 60% has loaded, before the page finishes. For
				// example, progress 60 hides it, while 59 leaves it up.
				if (newProgress >= 60) {
					isShowLoading(false);
				}
				if (progressBar != null) {
					// At 100 the bar is removed without having its value set to 100.
					if (newProgress == 100) {
						progressBar.setVisibility(View.GONE);
						if (mPullToRefreshWebView != null) {
							mPullToRefreshWebView.onRefreshComplete();
						}
					} else {
						progressBar.setProgress(newProgress);
					}
				}
			}
		});
	}

	/**
	 * Goes back in the WebView only when isfinish is true. A false result means there was no page
	 * to return to, so the caller can handle the back press itself.
	 */
	protected boolean goBack(boolean isfinish) {
		boolean ret = false;
		if (isfinish) {
			Log.d(TAG, "goback");

			if (webView != null && webView.canGoBack()) {
				webView.goBack();
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Injected script that lists the src of every img inside .article-con as a comma-joined string
	 * and tags each image with its index. For example, with images a.jpg and b.jpg, a tap on the
	 * second calls yiyiWeb2App_openImg("a.jpg,b.jpg,", "1"), with a trailing comma and the index
	 * as a string. It only affects images already in the page when it runs.
	 */
	protected void addImageClickListner() {
		if (webView != null) {
			// 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
			webView
					.loadUrl("javascript:(function(){var objs = document.querySelectorAll('.article-con img');var imgurl=''; for(var i=0;i<objs.length;i++){imgurl+=objs[i].src+',';objs[i].setAttribute('data-index',i);    objs[i].onclick=function(){          window.javascriptinterface.yiyiWeb2App_openImg(imgurl, this.getAttribute('data-index'));    }  }})()");
		}
	}

	protected void reLoad() {
		if (webView != null) {
			webView.reload();
		}
	}

	protected void loadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	protected void isShowLoading(boolean isShow) {
		if (webLoadingView != null) {
			webLoadingView.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		// Showing the loading view does not hide the WebView. Only hiding it makes the WebView
		// visible.
		if (!isShow && webView != null) {
			webView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (inJavaScriptLocalObj != null) {
			inJavaScriptLocalObj.onDestroy();
		}
	}

}
