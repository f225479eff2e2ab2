/*
 * Serializable bundle of parameters for opening a web page: title, URL, description, share data,
 * an id, a menu flag, a type and a tab index. It also carries a list of further WebIntentModel
 * entries. getShareItem turns these fields into a MsgItem only when a share URL is present, and
 * isShowPinglun returns true for type 1 whatever the stored flag says.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于web页面跳转，携带参数型的实体bean
 */
public class WebIntentModel implements Serializable {

	private static final long serialVersionUID = -7060210544600464481L;
	public static final int SHOW_SHARE = 1;
	public static final int SHOW_MORE = 2;
	public static final int SHOW_TASK_MORE = 3;
	public static final int SHOW_GIFT_MORE_WAR3 = 4;
	public static final int SHOW_GIFT_MORE_MOBILE = 5;

	/**
	 * Public and pre-filled with an empty list, so it is non-null unless setAllTabItemList stores
	 * null. That setter keeps the given list object itself.
	 */
	public List<WebIntentModel> allTabItemList = new ArrayList<WebIntentModel>();
	private String pageTitle;
	private String url;
	private String desc;
	private String shareUrl;
	private String imgUrl;
	private long id;
	/**
	 * Stored as a long, but the constructor and setter both take an int, so values outside the int
	 * range cannot be set through them.
	 */
	private long topRightMenuFlag;
	private boolean showPinglun;
	private int type = 0;
	private int tabIndex;

	public WebIntentModel() {
		super();
	}
	public WebIntentModel(String pageTitle, String url, String desc,
                          String shareUrl, String imgUrl, long id, int topRightMenuFlag, int type) {
		super();
		this.pageTitle = pageTitle;
		this.url = url;
		this.desc = desc;
		this.shareUrl = shareUrl;
		this.imgUrl = imgUrl;
		this.id = id;
		this.topRightMenuFlag = topRightMenuFlag;
		// showPinglun and tabIndex are fixed to false and 0 here rather than taken from arguments.
		this.showPinglun = false;
        this.tabIndex = 0;
		this.type = type;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public boolean isShowPinglun() {
		// Type 1 overrides the stored flag: for type 1 this returns true even after
		// setShowPinglun(false).
		if (type == 1)
			return true;
		return showPinglun;
	}

	public void setShowPinglun(boolean showPinglun) {
		this.showPinglun = showPinglun;
	}

	public List<WebIntentModel> getAllTabItemList() {
		return allTabItemList;
	}

	public void setAllTabItemList(List<WebIntentModel> allTabItemList) {
		this.allTabItemList = allTabItemList;
	}

	public String getPageTitle() {
		return pageTitle;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getTopRightMenuFlag() {
		return topRightMenuFlag;
	}

	public void setTopRightMenuFlag(int topRightMenuFlag) {
		this.topRightMenuFlag = topRightMenuFlag;
	}

	@Override
	public String toString() {
		// Includes the tab list, whose items print through this same method. It leaves out type,
		// tabIndex and showPinglun.
		return "WebIntentModel [allTabItemList=" + allTabItemList
				+ ", pageTitle=" + pageTitle + ", url=" + url + ", desc="
				+ desc + ", shareUrl=" + shareUrl + ", imgUrl=" + imgUrl
				+ ", id=" + id + ", topRightMenuFlag=" + topRightMenuFlag + "]";
	}

	public MsgItem getShareItem() {
		MsgItem shareItem = null;
		// Returns null when shareUrl is null or empty, so callers must check the result before
		// using it.
		if (shareUrl != null && shareUrl.length() > 0) {
			shareItem = new MsgItem();
			shareItem.setDescription(desc);
			shareItem.setImgurl(imgUrl);
			shareItem.setShareUrl(shareUrl);
			shareItem.setTitle(pageTitle);
			// The int cast keeps only the low 32 bits of id; for example, 4294967297 becomes 1.
			shareItem.setMessageId((int) id);
			shareItem.setMessagelinkUrl(url);
			shareItem.setMessageType(type);
		}
		return shareItem;
	}

}
