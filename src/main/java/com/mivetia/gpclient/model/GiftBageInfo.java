/*
 * Holds one gift package as a list row; when OnInitMap runs, it turns the fields into a map from
 * Android view ids to the value each view shows and hands it on through setmMap. An empty icon or
 * description is filled in on the object itself, so later getters return the substituted values,
 * not the ones originally set.
 */
package com.mivetia.gpclient.model;

import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.yyjoy.gpclient.R;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class GiftBageInfo extends BaseViewItem implements Serializable{
	private static final long serialVersionUID = 1L;
	private int gameid; //游戏ID
	private boolean isRemind;//是否闹钟
	private int giftid; // 礼包ID
	private String giftlink; // 礼包淘号链接地址
	private String giftdescription; // 礼包描述
	private String gifticon; // 礼包图标
	private String gameicon=""; // 游戏图标
	private String giftname; // 礼包名称
	private String giftstate; // 礼包状态
	private boolean ismyflag; // 是否我的
	private boolean canreceive; // 是否可领取
	private String giftroledesc;//角色说明
	public Map<Integer, ?> mMap;  //给View对使用
	
	
	public String getGiftroledesc() {
		return giftroledesc;
	}

	public void setGiftroledesc(String giftroledesc) {
		this.giftroledesc = giftroledesc;
	}

	public boolean isRemind() {
		return isRemind;
	}

	public void setRemind(boolean isRemind) {
		this.isRemind = isRemind;
	}

	public String getGameicon() {
		return gameicon;
	}

	public void setGameicon(String gameicon) {
		this.gameicon = gameicon;
	}

	public boolean isCanreceive() {
		return canreceive;
	}

	public void setCanreceive(boolean canreceive) {
		this.canreceive = canreceive;
	}

	public boolean isIsmyflag() {
		return ismyflag;
	}

	public void setIsmyflag(boolean ismyflag) {
		this.ismyflag = ismyflag;
	}

	public int getGameid() {
		return gameid;
	}

	public void setGameid(int gameid) {
		this.gameid = gameid;
	}

	public int getGiftid() {
		return giftid;
	}

	public String getGiftlink() {
		return giftlink;
	}

	public void setGiftlink(String giftlink) {
		this.giftlink = giftlink;
	}

	public void setGiftid(int giftid) {
		this.giftid = giftid;
	}

	public String getGiftdescription() {
		return giftdescription;
	}

	public void setGiftdescription(String giftdescription) {
		this.giftdescription = giftdescription;
	}

	public String getGifticon() {
		return gifticon;
	}

	public void setGifticon(String gifticon) {
		this.gifticon = gifticon;
	}

	public String getGiftname() {
		return giftname;
	}

	public void setGiftname(String giftname) {
		this.giftname = giftname;
	}

	public String getGiftstate() {
		return giftstate;
	}

	public void setGiftstate(String giftstate) {
		this.giftstate = giftstate;
	}

	@Override
	protected void OnInitMap() {
		// LinkedHashMap keeps entries in the order they are put below, so anything iterating the
		// map sees the views in this order.
		Map<Integer,Object> map = new LinkedHashMap<Integer, Object>();
		if(map!=null){


			// An empty gift icon is replaced by the game icon and written back into gifticon;
			// because gameicon starts as "", the fallback gives a non-null string unless
			// setGameicon(null) was called.
			if(StringUtils.isEmpty(gifticon)){
				gifticon = getGameicon();
			}			
			map.put(R.id.id_gift2_item_iv_headicon, gifticon);
			
			// A null or empty description becomes "" so the replace calls cannot fail; carriage
			// returns and line feeds are then stripped, so "a\r\nb" is shown as "ab" on one line.
			if(StringUtils.isEmpty(giftdescription)){ giftdescription = "";}			
			map.put(R.id.id_gift2_item_tv_title2, giftdescription.replace("\r", "").replace("\n", ""));		
			
			// These views get an empty string instead of being left out, so each of their ids
			// still has a key in the map.
			map.put(R.id.id_gift2_item_tv_number, "");			
			map.put(R.id.id_gift2_item_tv_title, giftname);	
			
			// The item container view is keyed to the gift name as well as the title view.
			map.put(R.id.id_fragment_gift_view_item, giftname);	
			
			map.put(R.id.id_gift2_item_bt_getgift2, "");	
			map.put(R.id.id_loading_progressbar, "");	
			map.put(R.id.id_loading_text, "");	
			this.setmMap(map);
		}
		
	}
	
	
	
}
