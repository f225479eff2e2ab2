/*
 * Groups a user's account records into three lists, war3, mgame and pgame, each of MyAccountInfo;
 * it is Serializable so the whole set can be passed or stored as one object.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;
import java.util.List;

public class MyAccountTotle implements Serializable {

	/**
	 * Fixed so serialized copies stay readable while the field list is unchanged.
	 */
	private static final long serialVersionUID = -6668167590893919226L;
	private List<MyAccountInfo> war3;
	private List<MyAccountInfo> mgame;
	private List<MyAccountInfo> pgame;
	public List<MyAccountInfo> getWar3() {
		return war3;
	}
	public void setWar3(List<MyAccountInfo> war3) {
		this.war3 = war3;
	}
	public List<MyAccountInfo> getMgame() {
		return mgame;
	}
	public void setMgame(List<MyAccountInfo> mgame) {
		this.mgame = mgame;
	}
	public List<MyAccountInfo> getPgame() {
		return pgame;
	}
	public void setPgame(List<MyAccountInfo> pgame) {
		this.pgame = pgame;
	}
	
	
}
