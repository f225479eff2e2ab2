/*
 * Hosts a plain web page inside a pull-to-refresh wrapper, loads the URL passed in the fragment
 * arguments and switches between the page and an error layout. onCreateView reads the arguments
 * before InitWebView, which fills the base-class view fields, runs the base setup and then loads
 * the URL. The page callbacks keep the web view hidden while a page loads and after an error, and
 * pageErrorFlag decides what shows when a load finishes. The retry link clears the flag and
 * reloads.
 */
package com.mivetia.gpclient.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.mivetia.gpclient.model.WebIntentModel;
import com.mivetia.yyjoy.gpclient.R;

/**
 * 普通H5页面fragment
 *
 */
@SuppressLint("InflateParams")
public class WebFragment extends BaseWebFragment {
	/**
	 * Read from the "intent_object" argument; it stays null when there are no arguments or no such
	 * entry, and then no URL is loaded.
	 */
	private WebIntentModel CurIntentObject;
	View viewRoot;
	private RelativeLayout errorLayout;
	private TextView mRetry;
	/**
	 * Set by onPageError and read in onPageFinished; reset when the view is created and on retry.
	 */
	private boolean pageErrorFlag = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		pageErrorFlag = false;
		viewRoot = inflater.inflate(R.layout.item_web_layout, null);
		// Must run first, because InitWebView loads CurIntentObject's URL at its end.
		initExtra();
		InitWebView();
		return viewRoot;
	}

	@Override
	protected void InitWebView() {
		errorLayout = (RelativeLayout) viewRoot
				.findViewById(R.id.id_web_activity_error_layout);
		mRetry = (TextView) viewRoot.findViewById(R.id.erro_retry);
		// The retry text joins two string resources, the second wrapped in a coloured font tag.
		mRetry.setText(Html.fromHtml(getString(R.string.web_error)+"<font color='#3F77DF'>" + getString(R.string.download_status_err)+"</font>"));
		mRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				errorLayout.setVisibility(View.GONE);
				pageErrorFlag = false;
				if (webView != null) {
					// The suffix is added only if the user-agent does not already carry it.
					if (!webView.getSettings().getUserAgentString().contains(" yiyiapp")) {
						webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " yiyiapp");
					}
					webView.reload();
				}
			}
		});
		mPullToRefreshWebView = (PullToRefreshWebView) viewRoot
				.findViewById(R.id.id_web_activity_webView);
		// With the mode disabled, a pull gesture does not trigger the refresh listener below.
		mPullToRefreshWebView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshWebView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
					@Override
					public void onRefresh(PullToRefreshBase<WebView> refreshView) {
						webView.reload();
					}
				});
		// These base-class fields are filled before super.InitWebView is called.
		webView = mPullToRefreshWebView.getRefreshableView();
		webLoadingView = viewRoot.findViewById(R.id.id_web_loading_view);
		webProgressBar = viewRoot.findViewById(R.id.id_web_progressbar);
		webLoadStatus = (TextView) viewRoot.findViewById(R.id.id_web_status_text);
		
		super.InitWebView();
		if(CurIntentObject != null){
			webView.loadUrl(CurIntentObject.getUrl());
		}
	}

	private void initExtra() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			CurIntentObject = (WebIntentModel) bundle
					.getSerializable("intent_object");
			if(CurIntentObject != null){
				Log.d(TAG, CurIntentObject.toString());
			}
		}
	}
	
	
	@Override
	protected void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if(CurIntentObject != null){
			// Only pages of type 1 get addImageClickListner.
			if (CurIntentObject.getType() == 1) {
				addImageClickListner();
			}
		}
		// A finished load shows the page only if no error was reported; after an error the web
		// view stays hidden and the error layout set by onPageError stays visible.
		if (!pageErrorFlag) {
			webView.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		} else {
			webView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Hidden at every page start and shown again only by onPageFinished after a load without
		// error.
		webView.setVisibility(View.GONE);
	}

	@Override
	protected void onPageError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onPageError(view, errorCode, description, failingUrl);
		// The flag is set here so the onPageFinished call for the failed load keeps the page
		// hidden.
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		pageErrorFlag = true;
	}
}
