/*
 * Decides whether a data type is served from locally stored pages or requested from the server,
 * using network status, the request kind and the type's page record in DataOSCache. RequstData
 * picks the path. The offline path reads stored JSON through SrvDataCacheHelper, parses it into
 * the cache with ParseJsonObj and broadcasts the result. The online path picks a page number,
 * records it as in flight, then StartReq builds the URL and sends it through ClientDataRequst. The
 * four-argument ParseJsonObj turns a JSON string into a cached result object and reports OK, ERR
 * or IGNORE.
 */
package com.mivetia.gpclient.logic;

import android.util.Log;

import com.mivetia.gpclient.db.SrvDataCacheHelper;
import com.mivetia.gpclient.http.ClientDataRequst;
import com.mivetia.gpclient.json.JsonBase;
import com.mivetia.gpclient.json.JsonMainMessage;
import com.mivetia.gpclient.json.JsonVideoUrlReq;
import com.mivetia.gpclient.model.PageItem;
import com.mivetia.gpclient.model.TaskItem;
import com.mivetia.gpclient.net.ClientNetStatus;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.Utils;

public class DataSourceManager {
	private static final String TAG = "DataSourceManager";
	
	private static DataSourceManager DSM_obj = null;
	
	/**
	 * Request kinds; they are passed along as ReqType and stored on each result through
	 * setnDataReqType.
	 */
	public static final int REQ_DATA_NO = 0;
	public static final int REQ_DATA_REFRESH = 1;
	public static final int REQ_DATA_MORE = 2;
	public static final int REQ_DATA_INIT = 3;
	public static final int REQ_DATA_CHANGE = 4;
	
	public static final int REQ_RESULT_OK = 1;
	public static final int REQ_RESULT_ERR =  2;
	public static final int REQ_RESULT_IGNORE = 3; 
	public static final int REQ_PAGE_SIZE_REFRESH = 6;
	public static final int REQ_PAGE_SIZE_NORMAL = 6;
	public static final int REQ_PAGER_VCOUNT = 10;
	public static final int REA_PAGER_SIZE = 3;
	
	public static final int GAME_PAGE_SIZE = 15;
	public static final int ALBUM_PAGE_SIZE = 9;
	
	public DataSourceManager(){
	}
	
	/**
	 * Creates the instance on first call with no locking.
	 */
	public static DataSourceManager GetInstance(){
		if(DSM_obj == null){
			DSM_obj = new DataSourceManager();
		}
		return DSM_obj;
	}
	
	/**
	 * The offline path runs only with network status 0, a page record not at data type 3, and a
	 * kind other than refresh; a refresh with no network still goes online.
	 */
	public void RequstData(int nType, int ReqType, String nParam1,String nParam2, String nParam3, String nParam4){
		Log.d(TAG, "*****************start:******************"+ReqType);
		Log.d(TAG, "开始请求数据, 请求的数据类型名称为："+TaskItem.GetTypeNameById(nType));
		PageItem curPageInfo = DataOSCache.GetInstance().GetPageItem(nType);
		if(ClientNetStatus.GetNetStatus()  ==  0 
				&& curPageInfo.getnCurDataType()  !=  3
					&& ReqType != REQ_DATA_REFRESH){
			Log.d(TAG, "当前没有网络");
			ReqDataOffline(nType, ReqType, nParam1, nParam2, nParam3, nParam4);
		} else {
			Log.d(TAG, "当前有网络");
			ReqDataOnline(nType, ReqType, nParam1, nParam2, nParam3, nParam4);
		}
			
	}

	/**
	 * Data type 2 requests the initial page whatever ReqType is. INIT does the same unless data
	 * type is 3, and also reads local pages first when data type is 1. REFRESH and CHANGE use the
	 * initial page, and CHANGE also resets the in-flight page to 0 and the online index to 1. MORE
	 * asks for the online index plus one, so index 2 gives page 3. Any other case sends nothing.
	 */
	private void ReqDataOnline(int nType, int ReqType, String nParam1,
			String nParam2, String nParam3, String nParam4) {
		PageItem curPageInfo = DataOSCache.GetInstance().GetPageItem(nType);
		int nReqPage = curPageInfo.getnCurOnLinePageIndex();
		boolean bNeedReq = false;
		if(curPageInfo.getnCurDataType() == 2){
			bNeedReq = true;
			nReqPage = curPageInfo.getnCurInitPageIndex();
		} else if(ReqType == REQ_DATA_INIT && curPageInfo.getnCurDataType() != 3){//第一次初始化
			bNeedReq = true;
			nReqPage = curPageInfo.getnCurInitPageIndex();
			if(curPageInfo.getnCurDataType() ==  1){
				ReqDataOffline(nType, ReqType, nParam1, nParam2, nParam3, nParam4);
			}
		} else if(ReqType == DataSourceManager.REQ_DATA_REFRESH){	//刷新
			bNeedReq = true;
			nReqPage = curPageInfo.getnCurInitPageIndex();
		} else if(ReqType ==  DataSourceManager.REQ_DATA_CHANGE){	//变换数据
			bNeedReq = true;
			nReqPage = curPageInfo.getnCurInitPageIndex();
			curPageInfo.setnCurReqingPageIndex(0);
			curPageInfo.setnCurOnLinePageIndex(1);
		} else if(ReqType == DataSourceManager.REQ_DATA_MORE){
			bNeedReq = true;
			nReqPage += 1;
		}
		
		if(bNeedReq){
			Log.d(TAG, "向服务器发送请求，当前请求的页码："+nReqPage);
			// A duplicate in-flight page is only logged; the request is still sent.
			if(nReqPage == DataOSCache.GetInstance().GetCurReqingPageIndex(nType)){
				Log.w(TAG, "正在请求第: "+nReqPage+"页，是否忽略此次请求？");
			}
			
			// Recorded before sending, so GetItemNextPageIndex and this duplicate check see the
			// page as in flight.
			DataOSCache.GetInstance().UpdateReqingPage(nType, nReqPage);
			StartReq(ReqType, nType, nReqPage, nParam1, nParam2, nParam3, nParam4);
		} else {
			Log.d(TAG, "只是页面切换，不需要请求数据：");
		}
		
	}
	
	private void ReqDataOffline(int nType, int ReqType,
			String nParam1, String nParam2, String nParam3, String nParam4) {
		if(TaskItem.isNeedCache(nType) == false){
			Log.d(TAG, "不是要缓存的数据和类型，直接返回");
			return;
		}
		Log.d(TAG, "ReqDataOffline:" + TaskItem.GetTypeNameById(nType));
		PageItem curPageInfo = DataOSCache.GetInstance().GetPageItem(nType);
		int nReqPage = curPageInfo.getnCurOffLinePageIndex();
		
		// Only offline pages 1 and 2 are read from local storage, and a refresh never reads them.
		if(nReqPage > 2 || ReqType == REQ_DATA_REFRESH){
			return;
		}
		
		String sResult = SrvDataCacheHelper.getInstance().queryData(Utils.applicationContext, nType, nReqPage);
		// An empty stored result does nothing: no parse and no broadcast.
		if(sResult.length() > 0){
			final boolean ISFROMLOCAL = true;
			int nResult = DataSourceManager.ParseJsonObj(nType, sResult, ISFROMLOCAL, ReqType);
			if( nResult ==  REQ_RESULT_IGNORE || nResult == REQ_RESULT_ERR){
				Log.w(TAG, "忽略对:"+TaskItem.GetTypeNameById(nType)+"的本地请求结果");
				return;
			}
			
			Log.d(TAG, "从本地数据读到结果并解析后，广播通知UI:"+ TaskItem.GetTypeNameById(nType));
			TaskBroadcastSender.SendHttpRtnBroadcase(3,
					nType, ISFROMLOCAL,
							1);
		}
	}
	/**
	 * Only type 3 builds a URL; for any other type the URL stays empty, so nothing is sent, though
	 * both closing lines are still logged.
	 */
	private void StartReq(int nReqType ,int nType, int nPage, String nParam1,
			String nParam2, String nParam3, String nParam4) {
		String Url = "";
		switch(nType){
		case 3:
			Url = "http://mclient.gameportal.example/";		
			Url += "index.php?appcode=1000&Action=get_account_home_feeds_v10";
			Url += "&pindex=" +nPage+ "&psize="+GAME_PAGE_SIZE;
			Url += "&account_id=" + LocalAccountInfo.getAccountInfoId();
			break;
		default:
			break;
		}
		Log.d(TAG, Url);
		Url = Url.replaceAll(" ", "%20");
		Url.trim();
		
		if(Url.length() > 0){

			ClientDataRequst.SendHttpReq(Url, nType, nReqType);
		}
		
		Log.d(TAG,"对: "+TaskItem.GetTypeNameById(nType)+"的数据请求完毕");
		Log.d(TAG,"*****************end******************");
	}
	

	/**
	 * Parses into a new object without caching it, and returns the result string only for type 5;
	 * any other type, or a failed parse, gives an empty string.
	 */
	public static String ParseJsonObj(int nType, String sJson) {
		String sResult = "";
		JsonBase resultCacheObj = DataOSCache.GetInstance().GetOneObject(nType, false);
		if(resultCacheObj!=null){
			if(nType == 5){
				if(resultCacheObj.parseJson(sJson)){
					sResult = ((JsonVideoUrlReq)resultCacheObj).getsResult();
				}
			}
		}
		
		Log.d(TAG, "返回值为:"+sResult);
		return sResult;
	}
	
	/**
	 * A local type-3 result parsed after the page record reached data type 3 is rejected by
	 * AddCache with -1, so this returns REQ_RESULT_IGNORE even though parsing succeeded.
	 */
	public static int ParseJsonObj(int nType, String sJson, boolean isfromlocal, int nDataReqType) {
		JsonBase resultCacheObj = null;
		resultCacheObj = DataOSCache.GetInstance().GetOneObject(nType, isfromlocal);
		Log.d(TAG, "对 "+TaskItem.GetTypeNameById(nType)+"请求返回， 是否来自本地:"+isfromlocal);
		Log.d(TAG, "请求结果："+sJson);
		
		int nResult ;
		if(resultCacheObj!=null){
			boolean bResult = false;
			// Set before parsing, so the cached object carries the request kind that produced it.
			resultCacheObj.setnDataReqType(nDataReqType);		
			if(nType == 3){
				bResult = ((JsonMainMessage)resultCacheObj).parseJson(sJson);
			}  else if(nType == 5){
				bResult = ((JsonVideoUrlReq)resultCacheObj).parseJson(sJson);
			}
		
			nResult = bResult ? REQ_RESULT_OK : REQ_RESULT_ERR;
		} else {
			nResult = DataSourceManager.REQ_RESULT_IGNORE;
		}
		
		if(nResult == REQ_RESULT_OK){
			int nCacheIndex = DataOSCache.GetInstance().AddCache(resultCacheObj, nType);
			if(-1 == nCacheIndex){
				nResult = REQ_RESULT_IGNORE;
			}
		}
		
		Log.d(TAG, "返回值为:"+nResult);
		return nResult;
	}
}
