/*
 * Groups a user id with the pt and vip level records; both records start as empty objects, so
 * getPt and getVip return non-null until a setter passes null.
 */
package com.mivetia.gpclient.model;

/*
 * 会员等级数据
 */
public class LevelDataModel {
	private int userid;
	private LevelPtModel pt = new LevelPtModel();
	private LevelVipModel vip = new LevelVipModel();
	
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public LevelPtModel getPt() {
		return pt;
	}
	public void setPt(LevelPtModel pt) {
		this.pt = pt;
	}
	public LevelVipModel getVip() {
		return vip;
	}
	public void setVip(LevelVipModel vip) {
		this.vip = vip;
	}
	
	
}
