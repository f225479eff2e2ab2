/*
 * Holds two string entries and two flags that, per their field comments, decide whether the pt and
 * vip member levels are shown; both flags default to false.
 */
package com.mivetia.gpclient.model;

public class MineConfigInfo {
	private String store;//游戏商店
	private String act;//热门活动
	private boolean pt;//是否显示pt会员等级（一级）
	private boolean vip;//是否显示vip会员等级(二级)
	
	public String getStore() {
		return store;
	}
	public void setStore(String store) {
		this.store = store;
	}
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	public boolean isPt() {
		return pt;
	}
	public void setPt(boolean pt) {
		this.pt = pt;
	}
	public boolean isVip() {
		return vip;
	}
	public void setVip(boolean vip) {
		this.vip = vip;
	}
	
}
