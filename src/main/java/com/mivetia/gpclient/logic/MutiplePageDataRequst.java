/*
 * Sends GET requests through the shared RestClient and forwards each response body to one
 * IRestDataReqNotify, together with a caller-chosen type number and REQ_RESULT_OK or
 * REQ_RESULT_ERR. It also holds a page index and a has-more-data flag for paged lists, which
 * callers set and read; no request here changes them.
 */
package com.mivetia.gpclient.logic;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mivetia.gpclient.interfaces.IRestDataReqNotify;
import com.mivetia.gpclient.restclient.RestClient;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

public class MutiplePageDataRequst {

    private final String TAG = "MutiplePageDataRequst";

    private IRestDataReqNotify mIRestDataReqNotify;

    /**
     * Starts at 0, so the first getNextPageIndex returns 1, matching FRIST_PAGE_INDEX.
     */
    private int curPageIndex = 0;
    private boolean hasData = true;

    public final static int REQ_RESULT_OK = 1;
    public final static int REQ_RESULT_ERR = 2;
    public static final int REQ_RESULT_IGNORE = 3;
    public static final int FRIST_PAGE_INDEX = 1;
    public static final int NODATA = 1;
    public static final int LOADINGDATA = 2;
    public static final int SHOUDATA = 3;

    public int getNextPageIndex() {
        Log.d(TAG, "获取下次请求的页码:" + (curPageIndex + 1));
        return curPageIndex + 1;
    }

    public int getCurPageIndex() {
        Log.d(TAG, "获取当前的页码:" + (curPageIndex));
        return curPageIndex;
    }

    public void setCurPageIndex(int curPageIndex) {
        Log.d(TAG, "设置当前的页码:" + (curPageIndex));
        this.curPageIndex = curPageIndex;
    }

    public boolean isHasData() {
        return hasData;
    }

    public void setHasData(boolean hasData) {
        this.hasData = hasData;
    }

    public IRestDataReqNotify getmIRestDataReqNotify() {
        return mIRestDataReqNotify;
    }

    public void setmIRestDataReqNotify(IRestDataReqNotify pIRestDataReqNotify) {
        this.mIRestDataReqNotify = pIRestDataReqNotify;
    }

    /**
     * Uses type 0, so listeners that tell requests apart by type see 0 here.
     */
    public void get(String pUrl, Map<String, String> pMap) {
        get(0, pUrl, pMap);
    }

    /**
     * Each request gets its own handler carrying its type, so concurrent requests report under
     * their own types.
     */
    private class MyAsyncHttpResponseHandler extends TextHttpResponseHandler {

        private int taskType;

        public MyAsyncHttpResponseHandler(int pTypeInfo) {
            this.taskType = pTypeInfo;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            Log.d(TAG, "onFailure, type:" + taskType + ", result:" + responseString);
            // The listener is read when the response arrives, so clearing it before then drops the
            // result silently.
            if (mIRestDataReqNotify != null) {
                mIRestDataReqNotify.TaskNotify(taskType, responseString, REQ_RESULT_ERR);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            Log.d(TAG, "onSuccess, type:" + taskType + ", result:" + responseString);
            if (mIRestDataReqNotify != null) {
                mIRestDataReqNotify.TaskNotify(taskType, responseString, REQ_RESULT_OK);
            }
        }

    }

    public void get(int type, String pUrl, Map<String, String> pMap) {
        Log.d(TAG, "url:" + pUrl);
        // A null map selects the RestClient overload that takes no parameters.
        if (pMap == null) {
            RestClient.getInstance().get(pUrl, new MyAsyncHttpResponseHandler(type));
        } else {
            RestClient.getInstance().get(pUrl, pMap, new MyAsyncHttpResponseHandler(type));
        }
    }

    /**
     * Uses the caller's handler directly, so the notify listener is not told about this request.
     */
    public void get(String pUrl, AsyncHttpResponseHandler responseHandler) {
        RestClient.getInstance().get(pUrl, responseHandler);
    }
}
