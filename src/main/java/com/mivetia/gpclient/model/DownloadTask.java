/*
 * Models one download entry shown in a list, such as an app package or a video. It holds the URLs,
 * the local path, byte counts, status and speed. OnInitMap fills the inherited map from view ids
 * to row values for binding. getStatus builds a progress line, and getLocalCacheFilePath picks a
 * save path by task type and caches it in strLocalFile. compareTo puts downloading tasks first,
 * and isItemExist matches tasks by key or id.
 */
package com.mivetia.gpclient.model;

import android.annotation.SuppressLint;
import android.util.Log;

import com.mivetia.gpclient.download.DownloadBase;
import com.mivetia.gpclient.utils.FileUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.io.File;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadTask extends BaseViewItem implements Comparable<DownloadTask> {
	

	/**
	 * Single-bit values, so several types can fit in one int; -1 has every bit set.
	 */
	public final static int ITEM_TYPE_GAMEAPK   = 1;
	public final static int ITEM_TYPE_VIDEO     = 2;
	public final static int ITEM_TYPE_YIYIAPK    = 4;
	public final static int ITEM_TYPE_ALL = -1;

	/**
	 * compareTo compares these codes as numbers, so their values set the sort order of tasks that
	 * are not downloading, e.g. waiting (1) sorts before finished (4).
	 */
	public final static int ITEM_STATUS_UNKOWN   =  -1;
	public final static int ITEM_STATUS_WAITTING  = 1;
	public final static int ITEM_STATUS_DOWNLOADING = 2;
	public final static int ITEM_STATUS_FINISHED    = 4;
	public final static int ITEM_STATUS_INSTALLED  =  8;
	public final static int ITEM_STATUS_ERR         = 16;
	public final static int ITEM_STATUS_CANCELED    = 32;
	public final static int ITEM_STATUS_NEEDDOWNLOAD = 64;
	
	public final static int ITEM_STAUS_DEL_HIDE     = 1;
	public final static int ITEM_STAUS_DEL_SHOW     = 2;
	
	private static final long serialVersionUID = 3732779780151284715L;
	private String title = "";
	private String des = "";
	private String status = "";
	private String strLocalFile = "";
	private String iconUrl = "";
	private String objUrl = "";
	/**
	 * Full size in bytes for getStatus and the percent methods; 0 makes both percents 0.
	 */
	private long totalLen = 0;
	private long curLen = 0;
	private boolean isNeedDel = false;
	private int TaskType = ITEM_TYPE_GAMEAPK;
	private int ItemDelStatus = ITEM_STAUS_DEL_HIDE;
	private int TaskStatus = ITEM_STATUS_UNKOWN;
	/**
	 * Bytes downloaded so far; getStatus and the percent methods read this, not curLen.
	 */
	private long DownloadProgress = 0;
	/**
	 * When this is 3, getStatus shows a percentage instead of megabytes.
	 */
	private int DownloadType =0;
	private String taskKey = "";
	public boolean isSupportRangeDown = true;
	private boolean isChecked;
	/**
	 * Creation time in milliseconds; setId ignores values of 0 or below, and isItemValid rejects
	 * 0.
	 */
	private long id;
	private long rate = 0; //KB
	private String localVideoUrl = "";
	private DownloadBase downloadObj;
	/**
	 * setCDNType keeps this at 0 or above.
	 */
	private int CDNType;
	private boolean noMoreStorageSpace;
	private boolean showInMyDownWhileFinished = true;
	
	public int getDownloadType() {
		return DownloadType;
	}
	public void setDownloadType(int downloadType) {
		DownloadType = downloadType;
	}
	
	public boolean isShowInMyDownWhileFinished() {
		return showInMyDownWhileFinished;
	}
	public void setShowInMyDownWhileFinished(boolean showInMyDownWhileFinished) {
		this.showInMyDownWhileFinished = showInMyDownWhileFinished;
	}
	/**
	 * OnInitMap runs twice, once through super.updateData and once directly; each call builds a
	 * fresh map, so the second replaces the first.
	 */
	@Override
	public void updateData() {
		super.updateData();
		OnInitMap();
	}
	/**
	 * Matches when item's trimmed key equals this key, ignoring case, or else when both ids are
	 * equal. Only item's key is trimmed, so " abc" matches "ABC" but not the reverse. A null item
	 * gives false.
	 */
	public boolean isItemExist(com.mivetia.gpclient.model.DownloadTask item){
		boolean isExist = false;
		if(item != null && item.getTaskKey() != null && taskKey != null &&
				 item.getTaskKey().trim().compareToIgnoreCase(taskKey) == 0){
			Log.d(TAG, "key相同 item 存在");
			isExist = true;
		}else if(item != null && item.getId() == getId()){
			Log.d(TAG, "id相同 item 存在");
			isExist = true;
		}
		
		return isExist;
	}
	/**
	 * The id comes from the clock, so two tasks made in the same millisecond share an id, and
	 * isItemExist treats them as the same task.
	 */
	public DownloadTask(){
		Date d = new Date();
		id = d.getTime();
		isSupportRangeDown = true;
		isChecked = false;
		rate = 0;
		taskKey = "";
		localVideoUrl = "";
		downloadObj = null;
		CDNType = 0;
		noMoreStorageSpace = false;
		showInMyDownWhileFinished = true;
	}
	/**
	 * Unlike the no-argument constructor, this one builds the view map at once, so it holds the
	 * given title, des, status and iconUrl.
	 */
	public DownloadTask(String title, String des, String status, String strLocalFile, String iconUrl, String objUrl,
			int itemType){
		this.title = title;
		this.des = des;
		this.status = status;
		this.strLocalFile = strLocalFile;
		this.iconUrl = iconUrl;
		this.objUrl = objUrl;
		TaskType = itemType;
		totalLen = 0;
		curLen = 0;
		isNeedDel = false;
		ItemDelStatus = ITEM_STAUS_DEL_HIDE;
		TaskStatus = ITEM_STATUS_UNKOWN;
		DownloadProgress = 0;
		Date d = new Date();
		id = d.getTime();
		isChecked = false;
		isSupportRangeDown = true;
		rate = 0;
		taskKey = "";
		localVideoUrl = "";
		downloadObj = null;
		CDNType = 0;
		showInMyDownWhileFinished = true;
		OnInitMap();
	}
	public int getCDNType() {
		return CDNType;
	}
	public void setCDNType(int cDNType) {
		// Negative values are clamped, e.g. -2 stores 0.
		CDNType = Math.max(0, cDNType);
	}
	public com.mivetia.gpclient.download.DownloadBase getDownloadObj() {
		return downloadObj;
	}
	public void setDownloadObj(com.mivetia.gpclient.download.DownloadBase downloadObj) {
		this.downloadObj = downloadObj;
	}
	public String getLocalVideoUrl() {
		return localVideoUrl;
	}
	public void setLocalVideoUrl(String localVideoUrl) {
		this.localVideoUrl = localVideoUrl;
	}
	public long getRate() {
		return rate;
	}
	public void setRate(long rate) {
		this.rate = rate;
	}
	/**
	 * getLocalCacheFilePath sends a video to the m3u8 cache path when its lowercased URL contains
	 * this marker.
	 */
	public static final String M3U8_FLAG = "/m3u8?";
	public static final String NATIVE_M3U8_FILE_NAME = "native_m3u8";
	public static final String NET_M3U8_FILE_NAME    = "net_m3u8";
	public boolean isSupportRangeDown() {
		return isSupportRangeDown;
	}
	public void setSupportRangeDown(boolean isSupportRangeDown) {
		this.isSupportRangeDown = isSupportRangeDown;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		if(id > 0)
		this.id = id;
	}
	public String getTaskKey() {
		return taskKey;
	}
	public void setTaskKey(String taskKey) {
		this.taskKey = taskKey;
	}
	private static final String TAG ="DownloadTask";
	@Override
	protected void OnInitMap() {
		super.OnInitMap();
		Map<Integer, Object> map = new LinkedHashMap<Integer, Object>();
		map.put(R.id.id_downloaditen_progressbar, "");
		map.put(R.id.id_downloaditem_title,title);
		map.put(R.id.id_downloaditem_des, des);
		map.put(R.id.id_downloaditem_status, status);
		map.put(R.id.id_downloaditem_btn, "");
		map.put(R.id.id_downloaditem_icon, iconUrl);
		map.put(R.id.id_downloaditem_check, "");
		map.put(R.id.download_item_layout, "");
		if(map != null)
			setmMap(map);
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getStatus() {
		// Rebuilds status on every call and overwrites the field, so a value from setStatus is
		// lost. With type 3, 512 of 1024 bytes at rate 20 gives "50%", spaces, "20 KB/s".
		// Otherwise, 1572864 of 3145728 bytes gives "1.5M/3.0M" followed by the rate.
		if(DownloadType == 3){
			status = String.format("%d KB/s", getRate());
			status = getDownloadPercent() +"%          " +status;
		}else{
		status =  String.format("%2.1fM/%2.1fM            %d KB/s", (DownloadProgress/1024.0f/1024.0f),(totalLen/1024.0f/1024.0f), getRate());		
		}
		Log.d(TAG, "getStatus, totle:"+totalLen +" progress:"+ DownloadProgress + " status:"+ status+" downloadObj:"+downloadObj);
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStrLocalFile() {
		return strLocalFile;
	}
	public void setStrLocalFile(String strLocalFile) {
		this.strLocalFile = strLocalFile;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getObjUrl() {
		return objUrl;
	}
	public void setObjUrl(String objUrl) {
		this.objUrl = objUrl;
	}
	public long getTotalLen() {
		return totalLen;
	}
	public void setTotalLen(long totalLen) {
		this.totalLen = totalLen;
	}
	public long getCurLen() {
		return curLen;
	}
	public void setCurLen(long curLen) {
		this.curLen = curLen;
	}
	public boolean isNeedDel() {
		return isNeedDel;
	}
	public void setNeedDel(boolean isNeedDel) {
		this.isNeedDel = isNeedDel;
	}
	public int getTaskType() {
		return TaskType;
	}
	public void setTaskType(int taskType) {
		TaskType = taskType;
	}
	public boolean isDownloading() {
		return TaskStatus == ITEM_STATUS_DOWNLOADING || TaskStatus == ITEM_STATUS_WAITTING;
	}
	
	/**
	 * True for every status except downloading, finished and installed, so waiting, error,
	 * canceled and unknown all give true.
	 */
	public boolean isNeedReDownload() {
		return TaskStatus != ITEM_STATUS_DOWNLOADING && TaskStatus != ITEM_STATUS_FINISHED  && TaskStatus != ITEM_STATUS_INSTALLED;
	}
	public int getTaskStatus() {
		return TaskStatus;
	}
	public void setTaskStatus(int taskStatus) {
		TaskStatus = taskStatus;
	}
	public int getItemDelStatus() {
		return ItemDelStatus;
	}
	public void setItemDelStatus(int itemDelStatus) {
		ItemDelStatus = itemDelStatus;
	}
	public long getDownloadProgress() {
		return DownloadProgress;
	}
	/**
	 * Integer percent rounded down, e.g. 999 of 1000 bytes gives 99.
	 */
	public int getDownloadPercent() {
		return totalLen == 0 ?0:(int)((DownloadProgress * 100) / totalLen) ;
	}
	
	/**
	 * Computes tenths of a percent in integer math, then divides by 10 to keep one decimal: 999 of
	 * 1000 gives 999, then 99.9.
	 */
	public float getFloatDownloadPercent() {
		float percent = totalLen == 0 ?0.0f:(float)((DownloadProgress * 1000) / totalLen) ;
		percent /= 10.0f;
		return percent ;
	}
	public void setDownloadProgress(long downloadProgress) {
		DownloadProgress = downloadProgress;
	}
	@Override
	public String toString() {
		return "DownloadTask [title=" + title + ", objUrl="
				+ objUrl + ", totalLen=" + totalLen + ", curLen=" + curLen
				+ ", TaskType=" + TaskType + ", TaskStatus=" + TaskStatus
				+ ", DownloadProgress=" + DownloadProgress + ", DownloadType="
				+ DownloadType +"]";
	}
	
	/**
	 * A task from the no-argument constructor fails until a title and a key are set, because both
	 * start empty.
	 */
	public boolean isItemValid(){
		return (id != 0 && title != null && !title.trim().isEmpty() && taskKey != null && !taskKey.trim().isEmpty());
	}
	
	/**
	 * When createDir is true, a stored path whose file is missing is regenerated. When it is
	 * false, any stored path is reused.
	 */
	@SuppressLint("DefaultLocale")
	public String getLocalCacheFilePath(boolean createDir){
		if(getTaskType() == com.mivetia.gpclient.model.DownloadTask.ITEM_TYPE_VIDEO){
			Log.d(TAG, "objUrl:" + objUrl);
			if(objUrl != null && objUrl.toLowerCase().trim().indexOf(M3U8_FLAG) != -1){
				return getLocalVideoCacheFilePath(createDir);
			}								
			return getLocalMp4SavedFile(createDir);
		}
		return getLocalApkSavedFile(createDir);
	}
	
	/**
	 * A missing URL returns "" and leaves the stored path alone. Otherwise the path is regenerated
	 * as needed: the m3u8 file name inside the directory that FileUtils.creatSDDir gives for the
	 * VideoCache location and taskKey. Any exception clears the path, and the result is copied to
	 * localVideoUrl.
	 */
	private String getLocalVideoCacheFilePath(boolean createDir){
		try{
			if(objUrl == null || objUrl.isEmpty() )
				return "";
			boolean reGen = false;
			if(strLocalFile == null || strLocalFile.isEmpty()){
				reGen = true;
			}else if(createDir){
				File f = new File(strLocalFile);
				if(!f.exists())
					reGen = true;
			}
			
			if(reGen){
				String strLocalFileName = NATIVE_M3U8_FILE_NAME;
				String key = FileUtils.getLocalFilePath("VideoCache", false);
				
				// A null directory throws on getAbsolutePath; the catch then leaves an empty path.
				key = FileUtils.creatSDDir(key, taskKey+"").getAbsolutePath();
				if(key != null && !key.trim().isEmpty()){
					strLocalFile = key + File.separator +strLocalFileName;
				}
				
				Log.d(TAG, "strLocalFile1:" + strLocalFile);
			}
							
		}catch(Exception e){
			Log.w(TAG, "Exception");
			strLocalFile = "";
		}
		
		localVideoUrl = strLocalFile;
		Log.d(TAG, "strLocalFile2:" + localVideoUrl);
		return strLocalFile;
	}
	
	/**
	 * Uses the same regeneration rule as the m3u8 path. The name is taskKey plus ".data" when the
	 * URL has a slash, or else a random ".data" name. It is appended to the MP4Cache location
	 * without adding a separator. A blank location leaves strLocalFile at its previous value.
	 */
	@SuppressLint("DefaultLocale")
	private String getLocalMp4SavedFile(boolean createDir){
		try{
			if(objUrl == null || objUrl.isEmpty() )
				return "";
			boolean reGen = false;
			if(strLocalFile == null || strLocalFile.isEmpty()){
				reGen = true;
			}else if(createDir){
				File f = new File(strLocalFile);
				if(!f.exists())
					reGen = true;
			}
			
			if(reGen){
				String strLocalFileName = ""; 
				if(objUrl != null && !objUrl.trim().isEmpty() && 
						objUrl.indexOf("/") != -1 ){
					Log.d(TAG, "url:" + objUrl);
					strLocalFileName = taskKey+"";
					strLocalFileName += ".data";									
				}else{
					strLocalFileName = FileUtils.genRandFileName(".data");
				}
				
				String key = FileUtils.getLocalFilePath("MP4Cache", false);
				if(key != null && !key.trim().isEmpty()){
					strLocalFile = key + strLocalFileName;
				}
				
				Log.d(TAG, "strLocalFile:" + strLocalFile);
			}
							
		}catch(Exception e){
			Log.w(TAG, "Exception");
			strLocalFile = "";
		}
		
		localVideoUrl = strLocalFile;
		return strLocalFile;
	}
	
	/**
	 * Names the file from the URL's last segment, lowercased, so ".../Game.APK" gives "game.apk"
	 * and ".../a.apk?v=1" keeps "a.apk?v=1". A URL with no slash gets a random ".apk" name. Unlike
	 * the video helpers, it leaves localVideoUrl unchanged.
	 */
	@SuppressLint("DefaultLocale")
	private String getLocalApkSavedFile(boolean createDir){
		
		try{
			if(objUrl == null || objUrl.isEmpty() )
				return "";
			boolean reGen = false;
			if(strLocalFile == null || strLocalFile.isEmpty()){
				reGen = true;
			}else if(createDir){
				File f = new File(strLocalFile);
				if(!f.exists())
					reGen = true;
			}
			
			if(reGen){
				String strLocalFileName = ""; 
				if(objUrl != null && !objUrl.trim().isEmpty() && 
						objUrl.indexOf("/") != -1 ){
					Log.d(TAG, "url:" + objUrl);
					strLocalFileName = objUrl.substring(objUrl.lastIndexOf("/") + 1,
							objUrl.length());
					strLocalFileName = strLocalFileName.toLowerCase();									
				}else{
					strLocalFileName = FileUtils.genRandFileName(".apk");
				}
				
				String key = FileUtils.getLocalFilePath("Apk", false);
				if(key != null && !key.trim().isEmpty()){
					strLocalFile = key + strLocalFileName;
				}
				
				Log.d(TAG, "strLocalFile:" + strLocalFile);
			}
							
		}catch(Exception e){
			Log.w(TAG, "Exception");
			strLocalFile = "";
		}
		
		return strLocalFile;
	}
	
	/**
	 * Downloading tasks come before all others and tie with each other. The rest sort by ascending
	 * status code, so unknown (-1) comes first, then waiting, finished and error. A null argument
	 * throws.
	 */
	@Override
	public int compareTo(com.mivetia.gpclient.model.DownloadTask another) {
		int ret = 0;
		if(TaskStatus == ITEM_STATUS_DOWNLOADING && another.getTaskStatus() == ITEM_STATUS_DOWNLOADING){
			ret = 0;
		}
		else if(TaskStatus == ITEM_STATUS_DOWNLOADING && another.getTaskStatus() != ITEM_STATUS_DOWNLOADING){
			ret = -1;
		}else if(another.getTaskStatus() == ITEM_STATUS_DOWNLOADING){
			ret = 1;
		}else{
			ret = (TaskStatus == another.getTaskStatus()) ? 0 : (TaskStatus > another.getTaskStatus()?1:-1);
		}
		return ret;
	}

	public boolean isNoMoreStorageSpace() {
		return noMoreStorageSpace;
	}
	public void setNoMoreStorageSpace(boolean noMoreStorageSpace) {
		this.noMoreStorageSpace = noMoreStorageSpace;
	}
}
