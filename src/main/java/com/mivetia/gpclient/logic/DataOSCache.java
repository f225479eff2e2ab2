/*
 * Keeps one shared store with a list of per-type page records (PageItem) and a flat list of parsed
 * results (JsonBase), each tagged with its task type and its source: 2 when read locally, 3 when
 * fetched from the network. Callers get an empty result object from GetOneObject, fill it, then
 * hand it to AddCache. AddCache drops a local result once the type's page record has data type 3,
 * so network data is not replaced by stored data. Page records are created on demand by
 * GetPageItem and AddCache. Only creating the instance is synchronized; the two lists are not.
 */
package com.mivetia.gpclient.logic;

import android.util.Log;

import com.mivetia.gpclient.json.JsonBase;
import com.mivetia.gpclient.json.JsonMainMessage;
import com.mivetia.gpclient.json.JsonVideoUrlReq;
import com.mivetia.gpclient.model.PageItem;
import com.mivetia.gpclient.model.TaskItem;

import java.util.ArrayList;

public class DataOSCache {
	
	private static final String TAG = "DataOSCache";
	/**
	 * volatile is needed by the double-checked locking in GetInstance, so another thread never
	 * sees a reference to a half-built instance.
	 */
	private static volatile DataOSCache dataCacheObj = null;
	
	//每个数据类型的下一次请求的页码
	public ArrayList<PageItem> arr_pages = null;
	
	/**
	 * Holds results of every type in one list, in insertion order, with possibly several entries
	 * per type; each lookup scans it and filters by task type and source.
	 */
	public ArrayList<JsonBase> arr_arrCacheObj = null;
	
	private DataOSCache() {
		arr_arrCacheObj = new ArrayList<JsonBase>();
		arr_pages = new ArrayList<PageItem>();
	}
	
	/**
	 * The outer null check skips the lock once the instance exists; the inner check stops two
	 * threads that both passed the outer check from each creating an instance.
	 */
	public static DataOSCache GetInstance(){
		if(dataCacheObj == null){
			synchronized(DataOSCache.class){
				if(dataCacheObj == null){
					dataCacheObj = new DataOSCache();
				}
			}
		}
		
		return dataCacheObj;
	}
	
	/**
	 * Only the data type and the offline index are written back to an existing record; the online
	 * index is computed and logged but not stored there. For example, a record with offline index
	 * 1 and CurDataType REQ_DATA_MORE ends with offline index 2; any other CurDataType resets it
	 * to 1.
	 */
	public void UpdatePage(int nType, int CurDataType){
		int intOnLinePageIndex = 1;
		int intOffLinePageIndex = 1;
		
		if(arr_pages == null){
			return;
		}
		
		boolean bFind = false;
		for(int i = 0; i < arr_pages.size(); i++){
			if(nType == arr_pages.get(i).getnPageType()){
				bFind = true;
				if(CurDataType == DataSourceManager.REQ_DATA_MORE){
					intOffLinePageIndex = arr_pages.get(i).getnCurOffLinePageIndex();
					intOnLinePageIndex = arr_pages.get(i).getnCurOnLinePageIndex();
					intOffLinePageIndex++;
				} else {
					intOffLinePageIndex = 1;
					intOnLinePageIndex = GetItemNextPageIndex(nType, arr_pages.get(i).getnCurOnLinePageIndex());
				}
				/*保存页状态信息  只能是服务器的数据覆盖本地的数据*/
				if(arr_pages.get(i).getnCurDataType() == 3 && CurDataType ==  DataSourceManager.REQ_DATA_MORE){
					Log.d(TAG, "错误的数据逻辑");
					return;
				}
				
				arr_pages.get(i).setnCurDataType(CurDataType);
				arr_pages.get(i).setnCurOffLinePageIndex(intOffLinePageIndex);
				Log.d(TAG, "更新: "+TaskItem.GetTypeNameById(nType) + "下一次请求的页码为:" + intOnLinePageIndex);
				break;
			}
		}
		
		// For an unseen type the loop assigned nothing, so the new record starts with data type 1
		// and both indices at 1.
		if(!bFind){
			PageItem item = new PageItem(TaskItem.GetTypeNameById(nType), nType, 1, intOnLinePageIndex, intOffLinePageIndex);
			arr_pages.add(item);
		}
		
	}
	
	/**
	 * Returns 0 when the type has no record, so a real in-flight page (1 or more) never matches an
	 * unknown type.
	 */
	public int GetCurReqingPageIndex(int nType){
		for(int i = 0; i < arr_pages.size(); i++){
			if(nType == arr_pages.get(i).getnPageType()){
				return arr_pages.get(i).getnCurReqingPageIndex();
			}
		}
		return 0;
	}
	
	/**
	 * The loop does not stop at the first match, so every record of this type gets the new
	 * in-flight page.
	 */
	public void UpdateReqingPage(int nType, int npageIndex){
		for(int i = 0; i < arr_pages.size(); i++){
			if(nType == arr_pages.get(i).getnPageType()){
				Log.d(TAG, "更新"+TaskItem.GetTypeNameById(nType)+"当前正在请求的页码为: " + npageIndex);
				arr_pages.get(i).setnCurReqingPageIndex(npageIndex);
			}
		}
	}

	public int getCurReqingPageIndex(int nType) {
		for(int i = 0; i < arr_pages.size(); i++){
			if(nType == arr_pages.get(i).getnPageType()){
				return arr_pages.get(i).getnCurReqingPageIndex();
			}
		}		
		
		return 0;
	}
	
	/**
	 * Moves past a page that is already being requested: with curPageIndex 4 and in-flight page 4
	 * it returns 5; with in-flight page 3 it returns 4.
	 */
	public int GetItemNextPageIndex(int nType, int curPageIndex){
		int nNextReqPageIndex = curPageIndex;
		if(curPageIndex == GetCurReqingPageIndex(nType)){
			nNextReqPageIndex++;
		}
		
		return nNextReqPageIndex;
	}
	
	/**
	 * Removes only the first record of the type.
	 */
	public void RemovePage(int nType){
		if(arr_pages == null){
			return;
		}
		
		for(int i = 0; i < arr_pages.size(); i++){
			if(nType == arr_pages.get(i).getnPageType()){
				arr_pages.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Returns null only when arr_pages is null; otherwise it finds or adds a record, which is why
	 * callers dereference the result unchecked.
	 */
	public PageItem GetPageItem(int nType){
		PageItem item = null;
		
		if(arr_pages == null){
			return item; 
		}
		
		boolean bFind = false;
		for(int i = 0; i < arr_pages.size(); i++){
			if(nType == arr_pages.get(i).getnPageType()){
				bFind = true;
				item = arr_pages.get(i);
				break;
			}
		}
		
		if(!bFind){
			item = new PageItem(TaskItem.GetTypeNameById(nType), nType);
			arr_pages.add(item);
		}
		
		return item;
	}
	
	/**
	 * Only types 3 and 5 produce an object; any other type gets null, which ParseJsonObj reports
	 * as REQ_RESULT_IGNORE.
	 */
	public JsonBase GetOneObject(int nType, boolean isfromlocal){
		Log.d(TAG, "get obejct: "+ TaskItem.GetTypeNameById(nType) + " isfromlocal :" + isfromlocal);
		JsonBase baseObj = null;
		switch(nType){
		case 3:
			baseObj = new JsonMainMessage();
			break;
		case 5:
			baseObj = new JsonVideoUrlReq();
			break;
		default:
			break;
		}
		
		if(baseObj != null){
			baseObj.setnDataTaskItemType(nType);
			baseObj.setnDataSourceType(isfromlocal ? 2 : 3);
		}
		
		return baseObj;
	}
	
	public int GetCacheLen(int nType){
		int len = 0;
		for(int i = 0; arr_arrCacheObj!=null && i<arr_arrCacheObj.size();i++){
			if(arr_arrCacheObj.get(i)!= null && arr_arrCacheObj.get(i).getnDataTaskItemType() == nType){
				len++;
			}
		}
		return len;
	}
	
	/**
	 * Also drops the type's page record, so the next GetPageItem starts it fresh.
	 */
	public void RemoveCache(int nType){
		RemovePage(nType);
		for(int i = 0; arr_arrCacheObj!=null && i<arr_arrCacheObj.size();i++){
			if(i >= 0 && arr_arrCacheObj.get(i) != null && arr_arrCacheObj.get(i).getnDataTaskItemType() == nType){
				boolean  isfromlocal =  (arr_arrCacheObj.get(i).getnDataSourceType() ==  2) ? true:false;
				Log.d(TAG, "删除缓存："+ TaskItem.GetTypeNameById(nType) + " 索引:"+i + " 该数据是否来自本地:"+isfromlocal);
				arr_arrCacheObj.remove(i);
				// Steps back so the element that shifted into slot i is checked on the next pass.
				i--;
			}
		}
	}
	
	/**
	 * CurDataType is compared with the source tag (2 local, 3 network), not with the REQ_DATA_*
	 * kinds; the first match in insertion order is returned, and the entry stays in the list.
	 */
	public JsonBase GetFromCache(int nType, int CurDataType){
		JsonBase obj = null;
		int i=0;
		for(i=0; arr_arrCacheObj!=null && i<arr_arrCacheObj.size() ;i++){
			if(arr_arrCacheObj.get(i) != null 
					&& arr_arrCacheObj.get(i).getnDataTaskItemType()==nType
						&& arr_arrCacheObj.get(i).getnDataSourceType() == CurDataType){
				obj = arr_arrCacheObj.get(i);
				break;
			}
		}
		if(null!= obj){

			boolean  isfromlocal =  (obj.getnDataSourceType() ==  2) ? true:false;
			Log.d(TAG, "从缓存中得到数据, type: "+ TaskItem.GetTypeNameById(nType)+" 缓存索引："+i+" obj:"+obj + "缓存是否来自本地："+isfromlocal );
		}
		
		return obj;
	}
	
	/**
	 * True if any entry of this type came from the network (source 3).
	 */
	public boolean IsCacheHasDataFromNet(int nType){
		boolean bhasnetdata =false;
		for(int i=0; arr_arrCacheObj!=null && i<arr_arrCacheObj.size() ;i++){
			if(i >= 0 && arr_arrCacheObj.get(i) != null
					&& arr_arrCacheObj.get(i).getnDataTaskItemType()==nType
						&& arr_arrCacheObj.get(i).getnDataSourceType() == 3){
				bhasnetdata = true;
				break;
			}
		}
		return bhasnetdata;
	}
	
	/**
	 * Removes every entry of the type and source, stepping the index back after each removal.
	 */
	public void RemoveFromCache(int nType, int CurDataType){
		for(int i=0; arr_arrCacheObj!=null && i<arr_arrCacheObj.size() ;i++){
			if(i >= 0 && arr_arrCacheObj.get(i) != null
					&& arr_arrCacheObj.get(i).getnDataTaskItemType()==nType 
						&& arr_arrCacheObj.get(i).getnDataSourceType() == CurDataType){
				boolean  isfromlocal =  (arr_arrCacheObj.get(i).getnDataSourceType() ==  2) ? true:false;
				Log.d(TAG, "删除缓存："+ TaskItem.GetTypeNameById(nType) + " 索引:"+i + " 该数据是否来自本地:"+isfromlocal);
	
				arr_arrCacheObj.remove(i);
				i--;
			}
		}
		
	}
	
	/**
	 * Returns the new entry's index (with 4 entries cached, the new one gets 4), or -1 when obj is
	 * null, the record is missing, or a local result arrives after network data. GetPageItem
	 * creates a missing record, so only a null arr_pages gives the no-record branch.
	 */
	public int AddCache(JsonBase obj, int nType){
		int nIndex = -1;
		if(null == obj){
			return nIndex;
		}
		
		PageItem item = GetPageItem(nType);
		if(item == null){
			Log.e(TAG, "no pageitem");
		} else if(item.getnCurDataType() == 3 && obj.getnDataSourceType() == 2){
			Log.w(TAG, "废除数据");
		} else {
			arr_arrCacheObj.add(obj);
			Log.d(TAG, 
					"向缓存添加数据, type: "
			+TaskItem.GetTypeNameById(nType)
			+" 缓存索引："
			+((arr_arrCacheObj.size()-1))
					);
			nIndex = (arr_arrCacheObj.size()-1);
		}
		
		return nIndex;
	}
}
