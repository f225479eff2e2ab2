/*
 * Holds one video's playback, author, game and sharing data, and works out which URL to play.
 * Calling setsRealUrl runs SaveToCache, which adds or updates an entry keyed by video id in
 * arr_allPlayItem. getsRealUrl(int) reads from that list when its own real URL is empty, then lets
 * the source URL, a quality URL or the request flag override the result. The list belongs to each
 * instance and is not static. Two length fields are linked: setlVideoTotalLen copies positive
 * values into nRealTotalLen, and getVideoLen chooses between the two.
 */
package com.mivetia.gpclient.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class playItem {

	private static final String TAG = "playItem";

	private String sSrcUrl = ""; // 原始路径
	private String sRealUrl = ""; // 真实路径
	private String sVideo_id = ""; // video的索引

	/**
	 * Read only by the last fallback in getsRealUrl(int): an empty result turns into sSrcUrl when
	 * this is true.
	 */
	private boolean isHasReqRealUrl = false; // 是否已经请求得到真正的播放的地址

	private String sPlayTitle = ""; // 播放的title
	private long lVideoTotalLen = 0; // 视频的总长度
	private long nVideoId = 0;  //视频ID
	/**
	 * Assigned only in the constructors and in setlVideoTotalLen, so it holds the last positive
	 * length passed in.
	 */
	private long nRealTotalLen = 0; // 真实的视频长度
	
	/**
	 * Starts at FLAG_VIDEO_QUALITY_NORMAL and goes back to it in reset(); getsRealUrl(int) takes
	 * its quality flag as a parameter and does not read this field.
	 */
	private int nCurVideoQuality = 1; // 视频的画质
	private int albumId = 0;//专辑ID
	private String videoDes = "";// 视频的描述.
	private int playnum = 0;

	private String videoQualityUrlBetter = ""; // 高画质地址
	private String videoQualityUrlBest = ""; // 最高画质地址
	private int videoSopQuality = 1;
	private String gamaName = "";//游戏名称
	private boolean isHotGame = false;//是否是热门游戏
	
	private long gameid = 0;//游戏ID;
	private int curCndType = 0;//CDN的运营商类型
	private String userName = "";//发布者名
	private long userid = 0;//发布者用户ID
	
	private long upNum = 0;//点赞次数
	
	private boolean isLocked = false;
	
	private String shareImageUrl = "";
	
	private String videoTime = "";
	
	private String shareLink = "";

	/**
	 * Filled only by SaveToCache. Each entry is a new playItem that has its own separate list.
	 */
	private List<playItem> arr_allPlayItem = new ArrayList<playItem>(); // 缓存播放过的地址信息
	
	/**
	 * The values 1, 2 and 4 are compared with ==. getsRealUrl(int) keeps the base URL for any flag
	 * other than BETTER or BEST.
	 */
	public static final int FLAG_VIDEO_QUALITY_NORMAL = 1;//原始包
	public static final int FLAG_VIDEO_QUALITY_BETTER = 2;//中等
	public static final int FLAG_VIDEO_QUALITY_BEST = 4;//高等
	
	
	/**
	 * Each value is a distinct power of two, so several can be ORed into one mask.
	 */
	public static final int REQ_VIDEODETAIL = 2;//获取游戏攻略的详情
	public static final int REQ_RELATEDVIDEO = 4;//获取相关攻略
	public static final int REQ_VIDEOCOMMENT = 8;//获取评论的信息
	public static final int REQ_VIDEO_ZAN = 16;//点赞信息
	public static final int REQ_VIDEO_ISLIKE  = 32;//是否已经点赞
	public static final int REQ_ADD_VIDEOHISTORY = 64;//增加观看历史视频
	
	private boolean isFromLocal = false;//本地下载的
	
	private boolean hasCountPlayNum = false;//是否添加过播放次数
	
	private boolean hasActivity = false;
	
	private int videoFromType;//视频的来源
	
	private boolean hasGift = false;
	boolean isExternal;
	private int userType;//用户类型
	private String activityLink;//活动链接
	private String giftLink;//礼包链接
	private String externalFrom;


	/**
	 * A null id is stored as "" so that the equals checks in the cache lookups cannot throw.
	 * realUrl should be non-null, because getsRealUrl and SaveToCache call length() on it. The
	 * field is assigned directly, so nothing is cached here.
	 */
	public playItem(String sUrl, String realUrl, String id,
			boolean bHasReqRealUrl) {
		this.sSrcUrl = sUrl;
		this.sRealUrl = realUrl;
		this.sVideo_id = id == null ? "" : id;
		this.isHasReqRealUrl = bHasReqRealUrl;

		nRealTotalLen = 0;
		lVideoTotalLen = 0;
		isExternal = false;
	}

	/**
	 * Sets the same values as the field initializers. nVideoId, albumId, curCndType and the link
	 * fields keep their defaults.
	 */
	public playItem() {
		sSrcUrl = "";
		sRealUrl = "";
		sVideo_id = "";
		isHasReqRealUrl = false;
		lVideoTotalLen = 0;
		nRealTotalLen = 0;
		sPlayTitle = "";
		videoQualityUrlBetter = "";
		videoQualityUrlBest = "";
		videoDes = "";
		playnum = 0;
		videoSopQuality = 1;
		gamaName = "";
		isHotGame = false;
		gameid = 0;
		userName = "";
		userid = 0;
		upNum = 0;
		isLocked = false;
		shareImageUrl = "";
		videoTime = "";
		shareLink = "";
		hasCountPlayNum = false;
		hasGift = false;
		isExternal = false;
	}

	public int getVideoFromType() {
		return videoFromType;
	}

	public void setVideoFromType(int videoFromType) {
		this.videoFromType = videoFromType;
	}

	public boolean isFromLocal() {
		return isFromLocal;
	}

	public void setFromLocal(boolean isFromLocal) {
		this.isFromLocal = isFromLocal;
	}

	public int getCurCndType() {
		return curCndType;
	}
	
	public String getExternalFrom(){
		return externalFrom;
	}
	
	public void setExternalFrom(String externalFrom){
		this.externalFrom = externalFrom;
	}

	public boolean isExternal() {
		return isExternal;
	}

	public void setExternal(boolean isExternal) {
		this.isExternal = isExternal;
	}

	public void setCurCndType(int curCndType) {
		this.curCndType = curCndType;
	}

	public String getVideoDes() {
		return videoDes;
	}

	public String getShareImageUrl() {
		return shareImageUrl;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public void setShareImageUrl(String shareImageUrl) {
		this.shareImageUrl = shareImageUrl;
	}

	public String getVideoTime() {
		return videoTime;
	}

	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}

	public int getVideoSopQuality() {
		return videoSopQuality;
	}

	public void setVideoSopQuality(int videoSopQuality) {
		this.videoSopQuality = videoSopQuality;
	}

	public int getPlaynum() {
		return playnum;
	}

	public void setPlaynum(int playnum) {
		this.playnum = playnum;
	}

	public long getUpNum() {
		return upNum;
	}

	public void setUpNum(long upNum) {
		this.upNum = upNum;
	}

	public void setVideoDes(String videoDes) {
		this.videoDes = videoDes;
	}

	public long getGameid() {
		return gameid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getUserid() {
		return userid;
	}

	public void setUserid(long userid) {
		this.userid = userid;
	}

	public void setGameid(long gameid) {
		this.gameid = gameid;
	}
	
	/**
	 * True only when userid is non-zero and userName is non-null and non-empty.
	 */
	public boolean isVliadUser(){
		return userid != 0 && userName != null && userName.length() != 0;
	}
	
	/**
	 * Uses the same rule with gameid and gamaName.
	 */
	public boolean isValidGame(){
		return gameid != 0 && gamaName != null && gamaName.length() != 0;
	}

	/**
	 * Has a side effect: a failed check calls reset(). For example, nVideoId 5, title "A" and
	 * sVideo_id "" give false, and nCurVideoQuality goes back to 1.
	 */
	public boolean isValid() {
		boolean ret = false;
		if (nVideoId <= 0 || sPlayTitle == null || sPlayTitle.length() == 0 || sVideo_id == null || sVideo_id.length() == 0) {
			reset();
			ret = false;
		} else {
			ret = true;
		}
		return ret;
	}

	public boolean isHotGame() {
		return isHotGame;
	}

	public void setHotGame(boolean isHotGame) {
		this.isHotGame = isHotGame;
	}

	public String getGamaName() {
		return gamaName;
	}

	public void setGamaName(String gamaName) {
		this.gamaName = gamaName;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int albumId) {
		this.albumId = albumId;
	}
	
	public boolean isHasActivity() {
		return hasActivity;
	}

	public void setHasActivity(boolean hasActivity) {
		this.hasActivity = hasActivity;
	}
	
	private int videoMustPlayTime;

	public int getVideoMustPlayTime() {
		return videoMustPlayTime;
	}

	public void setVideoMustPlayTime(int videoMustPlayTime) {
		this.videoMustPlayTime = videoMustPlayTime;
	}

	/**
	 * Clears only album id, CDN type and quality. URLs, ids and titles stay as they are.
	 */
	public void reset() {
		albumId = 0;
		curCndType = 0;
		nCurVideoQuality = FLAG_VIDEO_QUALITY_NORMAL;
	}

	public long getnVideoId() {
		return nVideoId;
	}

	public void setnVideoId(long nVideoId) {
		this.nVideoId = nVideoId;
	}

	public int getnCurVideoQuality() {

		return nCurVideoQuality;
	}

	public void setnCurVideoQuality(int nCurVideoQuality) {
		this.nCurVideoQuality = nCurVideoQuality;
	}

	public String getVideoQualityUrlBetter() {
		return videoQualityUrlBetter;
	}

	public void setVideoQualityUrlBetter(String videoQualityUrlBetter) {
		this.videoQualityUrlBetter = videoQualityUrlBetter;
	}

	public String getVideoQualityUrlBest() {
		return videoQualityUrlBest;
	}

	public void setVideoQualityUrlBest(String videoQualityUrlBest) {
		this.videoQualityUrlBest = videoQualityUrlBest;
	}

	/** 获取当前视频的长度 */
	public long getVideoLen() {
		if ((lVideoTotalLen != 0) && (nRealTotalLen != 0)
				&& (lVideoTotalLen != nRealTotalLen)) { // 两个长度不一致时返回nRealTotalLen
			return nRealTotalLen;
		} else {
			return lVideoTotalLen;
		}
	}

	public boolean isHasCountPlayNum() {
		return hasCountPlayNum;
	}

	public void setHasCountPlayNum(boolean hasCountPlayNum) {
		this.hasCountPlayNum = hasCountPlayNum;
	}

	public void setlVideoTotalLen(long lVideoTotalLen) {
		// Non-positive values do not overwrite nRealTotalLen, so it keeps the last real length.
		if (lVideoTotalLen > 0) {
			this.nRealTotalLen = lVideoTotalLen;
		}
		this.lVideoTotalLen = lVideoTotalLen;
	}

	public String getsPlayTitle() {
		return sPlayTitle;
	}

	public void setsPlayTitle(String sPlayTitle) {
		this.sPlayTitle = sPlayTitle;
	}

	public String getsSrcUrl() {
		return sSrcUrl;
	}

	public void setsSrcUrl(String sSrcUrl) {
		this.sSrcUrl = sSrcUrl;
	}

	/**
	 * Steps run in order and each can override the one before. If sRealUrl is empty, the cache is
	 * searched and the last matching entry wins, since the loop has no break. An empty id then
	 * forces sSrcUrl. A non-empty quality URL replaces the result. Finally, if the result is still
	 * empty and isHasReqRealUrl is set, sSrcUrl is used.
	 */
	public String getsRealUrl(int qualityFlag) {
		// 如果我自己已经有了版本就返回,否则就到缓存中去找
		String sRealVideoUrl = this.sRealUrl;
		if (this.sRealUrl.length() == 0) { // 说明为空,我就需要在cache中拿,通过videoid拿
			// Each cached entry has a non-empty sRealUrl, because SaveToCache stores only those.
			// The recursive call therefore returns at its first step and does not search further
			// down.
			for (int i = 0; i < arr_allPlayItem.size(); ++i) {
				if (arr_allPlayItem.get(i).getsVideo_id().equals(this
						.getsVideo_id())) {
					sRealVideoUrl = arr_allPlayItem.get(i).getsRealUrl(
							qualityFlag);
					Log.d(TAG, "从缓存中找到了以前播放的地址为: " + sRealVideoUrl);
				}
			}
		}

		// 如果这时候的sVideo_id为空,就直接用sSrcUrl拿,否则就用sRealUrl拿
		if ((this.sVideo_id == null) || (this.sVideo_id.length() == 0)) {
			sRealVideoUrl = this.sSrcUrl;
		}

		// This runs after the id check, so a quality URL wins even over sSrcUrl.
		if (qualityFlag == FLAG_VIDEO_QUALITY_BETTER) {
			if (videoQualityUrlBetter.length() > 0) {
				sRealVideoUrl = videoQualityUrlBetter;
			}
		} else if (qualityFlag == FLAG_VIDEO_QUALITY_BEST) {
			if (videoQualityUrlBest.length() > 0) {
				sRealVideoUrl = videoQualityUrlBest;
			}
		}

		// Example: empty real URL, no cache hit, flag 2 and an empty better URL give "". The
		// result becomes sSrcUrl only if isHasReqRealUrl is true.
		if (sRealVideoUrl.isEmpty() && isHasReqRealUrl) {
			sRealVideoUrl = this.sSrcUrl;
		}
		return sRealVideoUrl;
	}

	/**
	 * Does nothing when sRealUrl is empty, so an entry always has a playable URL.
	 */
	public void SaveToCache() {// 保存一份到缓存中
		// 如果当前实际的playurl没有就不需要保存了
		if (this.sRealUrl.length() > 0) {
			boolean bFind = false;
			for (int i = 0; i < arr_allPlayItem.size(); ++i) {
				if (arr_allPlayItem.get(i).getsVideo_id().equals(this.getsVideo_id())) {
					// 如果有sVideo_id相同的,就直接替换掉
					bFind = true;
					// Calling setsRealUrl on the entry makes the entry run its own SaveToCache
					// too, which adds a copy to that entry's own list.
					arr_allPlayItem.get(i).setsRealUrl(this.sRealUrl);
					arr_allPlayItem.get(i).setVideoQualityUrlBest(
							this.videoQualityUrlBest);
					arr_allPlayItem.get(i).setVideoQualityUrlBetter(
							this.videoQualityUrlBetter);
					Log.d(TAG, "更新缓存中的真实播放地址:" + this.sRealUrl);
					// The break means only the first entry with this id is updated.
					break;
				}
			}

			if (!bFind) {
				// New entries get the source URL, real URL, id, request flag and length, but no
				// quality URLs. A lookup through them can only give the base URL unless a later
				// update copies the quality URLs in. The constructor is used so that this step
				// does not start another save.
				playItem item = new playItem(this.getsSrcUrl(),
						this.sRealUrl,
						this.getsVideo_id(), this.isHasReqRealUrl());
				item.setlVideoTotalLen(lVideoTotalLen);
				arr_allPlayItem.add(item);
				Log.d(TAG, "向缓存中保存自己的真实播放地址信息:" + this.sRealUrl);
			}
		}
	}

	/**
	 * Every call caches the value, so a non-empty URL becomes findable by any later empty-URL
	 * lookup on this object. A null argument throws in SaveToCache at length().
	 */
	public void setsRealUrl(String sRealUrl) {
		this.sRealUrl = sRealUrl;
		SaveToCache();
	}

	public String getsRealUrl() {
		return sRealUrl;
	}

	/**
	 * Never returns null, even if a subclass or reflection left the field null.
	 */
	public String getsVideo_id() {
		return (sVideo_id == null ? "" : sVideo_id);
	}

	/**
	 * null is stored as "" to keep the non-null rule that the cache comparisons depend on.
	 */
	public void setsVideo_id(String sVideo_id) {
		this.sVideo_id = sVideo_id == null ? "" : sVideo_id;
	}

	public boolean isHasReqRealUrl() {
		return isHasReqRealUrl;
	}

	public void setHasReqRealUrl(boolean isHasReqRealUrl) {
		this.isHasReqRealUrl = isHasReqRealUrl;
	}

	/**
	 * Includes the cache list, so each entry's own toString, and its own list, is printed inside
	 * this one.
	 */
	@Override
	public String toString() {
		return "playItem [sSrcUrl=" + sSrcUrl + ", sRealUrl=" + sRealUrl
				+ ", sVideo_id=" + sVideo_id + ", isHasReqRealUrl="
				+ isHasReqRealUrl + ", sPlayTitle=" + sPlayTitle
				+ ", lVideoTotalLen=" + lVideoTotalLen + ", nVideoId="
				+ nVideoId + ", nRealTotalLen=" + nRealTotalLen
				+ ", nCurVideoQuality=" + nCurVideoQuality + ", albumId="
				+ albumId + ", videoDes=" + videoDes + ", playnum=" + playnum
				+ ", videoQualityUrlBetter=" + videoQualityUrlBetter
				+ ", videoQualityUrlBest=" + videoQualityUrlBest
				+ ", videoSopQuality=" + videoSopQuality + ", gamaName="
				+ gamaName + ", isHotGame=" + isHotGame + ", gameid=" + gameid
				+ ", curCndType=" + curCndType + ", userName=" + userName
				+ ", userid=" + userid + ", upNum=" + upNum + ", isLocked="
				+ isLocked + ", shareImageUrl=" + shareImageUrl
				+ ", videoTime=" + videoTime + ", shareLink=" + shareLink
				+ ", arr_allPlayItem=" + arr_allPlayItem + "]";
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public boolean isHasGift() {
		return hasGift;
	}

	public void setHasGift(boolean hasGift) {
		this.hasGift = hasGift;
	}

	public String getActivityLink() {
		return activityLink;
	}

	public void setActivityLink(String activityLink) {
		this.activityLink = activityLink;
	}

	public String getGiftLink() {
		return giftLink;
	}

	public void setGiftLink(String giftLink) {
		this.giftLink = giftLink;
	}

}
