/*
 * Tracks paging state for one category list: its name and id, whether it currently shows no data,
 * cached data or network data, and separate page counters for online and offline loading. Pages
 * count from 1 and each page is PER_PAGE_SIZE items. nCurReqingPageIndex marks a request in
 * progress, so a caller can avoid asking for a page twice. All state is set and read through plain
 * accessors; only the online page setter also logs.
 */
package com.mivetia.gpclient.model;

import android.util.Log;

public class PageItem {	
	/**
	 * Values for nCurDataType.
	 */
	public static final int DATA_TYPE_NODATA = 1;// 无数据
	public static final int DATA_TYPE_LOCAL = 2;// 缓存数据
	public static final int DATA_TYPE_NET = 3;// 网络数据

	public static final int DEFAULT_PAGE_START_INDEX = 1;
	public static final int DEFAULT_TOTAL_PAGE_NUM = -1;
	public static final int PER_PAGE_SIZE = 5;
	
	
	private String sPageTypeName = "";//类别页面名称
	private int nPageType = 0;//类别ID
	private int nCurDataType = DATA_TYPE_NODATA;//类别数据显示类型
	/**
	 * Set to 1 by both constructors and changed only through setnCurInitPageIndex.
	 */
	private int nCurInitPageIndex = DEFAULT_PAGE_START_INDEX;//每次播放加载时init的页数
	private int nCurOnLinePageIndex = DEFAULT_PAGE_START_INDEX;//网络当前播放到的页数  
	private int nCurOffLinePageIndex = DEFAULT_PAGE_START_INDEX;//网络缓存当前播放到的页数
	private int nCurReqingPageIndex = 0;//0表示为请求状态 > 0 表示正在加载的页数
	
	
	
	/**
	 * Every page counter starts at 1, matching DEFAULT_PAGE_START_INDEX, and the list starts with
	 * no data and no request pending.
	 */
	public PageItem(String sPageTypeName,int pageType){
		this.sPageTypeName = sPageTypeName;
		this.nPageType = pageType;
		nCurInitPageIndex = 1;
		nCurOnLinePageIndex = 1;
		nCurOffLinePageIndex = 1;
		nCurDataType = DATA_TYPE_NODATA;
		nCurReqingPageIndex = 0;
	}
	
	/**
	 * Restores a list with a known data type and page positions; the init page and the pending
	 * request are always reset, to 1 and to 0.
	 */
	public PageItem(String sPageTypeName,int pageType,int dataType,
			int onlinePageIndex,int offLinePageIndex ){
		this.sPageTypeName = sPageTypeName;
		this.nPageType = pageType;
		this.nCurDataType = dataType;
		this.nCurOnLinePageIndex = onlinePageIndex;
		this.nCurOffLinePageIndex = offLinePageIndex;
		
		this.nCurReqingPageIndex = 0;
		this.nCurInitPageIndex = 1;
	}
	
	public int getnCurReqingPageIndex() {
		return nCurReqingPageIndex;
	}

	public void setnCurReqingPageIndex(int nCurReqingPageIndex) {
		this.nCurReqingPageIndex = nCurReqingPageIndex;
	}

	public int getnCurInitPageIndex() {
		return nCurInitPageIndex;
	}

	public void setnCurInitPageIndex(int nCurInitPageIndex) {
		this.nCurInitPageIndex = nCurInitPageIndex;
	}

	/**
	 * Leaves out the init and requesting page indexes.
	 */
	@Override
	public String toString() {
		return "PageItem [sPageTypeName=" + sPageTypeName + ", nPageType="
				+ nPageType + ", nCurDataType=" + nCurDataType
				+ ", nCurOnLinePageIndex=" + nCurOnLinePageIndex
				+ ", nCurOffLinePageIndex=" + nCurOffLinePageIndex + "]";
	}

	public int getnCurOnLinePageIndex() {
		return nCurOnLinePageIndex;
	}

	public void setnCurOnLinePageIndex(int nCurOnLinePageIndex) {
		this.nCurOnLinePageIndex = nCurOnLinePageIndex;
		Log.d("PageItem","nCurOnLinePageIndex:" + nCurOnLinePageIndex);
	}

	public int getnCurOffLinePageIndex() {
		return nCurOffLinePageIndex;
	}

	public void setnCurOffLinePageIndex(int nCurOffLinePageIndex) {
		this.nCurOffLinePageIndex = nCurOffLinePageIndex;
	}

	public String getsPageTypeName() {
		return sPageTypeName;
	}
	public void setsPageTypeName(String sPageTypeName) {
		this.sPageTypeName = sPageTypeName;
	}
	public int getnPageType() {
		return nPageType;
	}
	public void setnPageType(int nPageType) {
		this.nPageType = nPageType;
	}
	public int getnCurDataType() {
		return nCurDataType;
	}
	public void setnCurDataType(int nCurDataType) {
		this.nCurDataType = nCurDataType;
	}
	
	
	
}
