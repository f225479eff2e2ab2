/*
 * One entry of a top message menu: a title, an icon resource id, a sub-menu type and an id. The
 * three-argument constructor stores its values and then calls OnInitMap. OnInitMap maps the icon
 * view id to the image resource and the text view id to the title. The no-arg constructor skips
 * that call, so its map stays unbuilt until OnInitMap runs.
 */
package com.mivetia.gpclient.model;

import com.mivetia.yyjoy.gpclient.R;

import java.util.LinkedHashMap;

public class TopMsgMenuItem extends BaseViewItem {

    private static final long serialVersionUID = 3412268549259137346L;

    public static final int MSG_MENU_TYPE_SAO = 1;
    public static final int MSG_MENU_TYPE_FEEDBACK = 2;
    public static final int MSG_MENU_TYPE_EDIT = 3;
    public static final int MSG_MENU_TYPE_STARTALL = 4;
    public static final int MSG_MENU_TYPE_PAUSEALL = 5;
    public static final int MSG_MENU_TYPE_SHOU = 6;
    public static final int MSG_MENU_TYPE_SHARE = 7;
    public static final int MSG_MENU_TYPE_CLEARMOER_ADD = 8;
    public static final int MSG_MENU_TYPE_ADD_FRIEND = 9;
	private String title;
	private int imgResId;
	private int subMenuType;
	
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getImgResId() {
		return imgResId;
	}

	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}

	public int getSubMenuType() {
		return subMenuType;
	}

	public void setSubMenuType(int subMenuType) {
		this.subMenuType = subMenuType;
	}
	
	public TopMsgMenuItem(){}

	/**
	 * Reads imgResId and title as they are now; a later setTitle or setImgResId does not update
	 * the map until this runs again.
	 */
	@Override
	protected void OnInitMap() {
		LinkedHashMap<Integer, Object> map = new LinkedHashMap<Integer, Object>();
		if (null != map) {
			map.put(R.id.id_iv_menuitem_icon, this.imgResId);
			map.put(R.id.id_iv_menuitem_text, this.title);
			this.setmMap(map);
		}		
	}

	/**
	 * OnInitMap comes last because it reads title and imgResId; calling it earlier would map 0 and
	 * null.
	 */
	public TopMsgMenuItem(String title, int imgResId, int subMenuType) {
		super();
		this.title = title;
		this.imgResId = imgResId;
		this.subMenuType = subMenuType;
		OnInitMap();
	}

	@Override
	public String toString() {
		return "TopMsgMenuItem [title=" + title + ", imgResId=" + imgResId
				+ ", subMenuType=" + subMenuType + ", id=" + id + "]";
	}
}
