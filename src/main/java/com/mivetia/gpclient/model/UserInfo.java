/*
 * Serializable profile of one user. It holds an id, name, head icon, level, sex, area, idiograph,
 * the tongbao and yaodou counts, mobile and email, ccname, isvip, an igames list and a
 * LevelDataModel. The no-arg constructor relies on the field defaults, while the long constructor
 * sets every field except ulevel. StoreDataParse's login callback reads the user name from an
 * instance of this class.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;
import java.util.List;

public class UserInfo implements Serializable {
	private static final long serialVersionUID = -8133927495572742384L;
	private int userId = 0;
	private String userName = "";
	/**
	 * Starts as the string "0", unlike the other strings, which start as "".
	 */
	private String headicon = "0";
	private int level = 0;
	private int sex = 0;
	private String area = "";
	private String idiograph = "";
	private int tongbao = 0;
	private int yaodou = 0;
	private String mobile = "";
	private String email = "";
	private int ccname = 0;
	private int isvip = 0;
	/**
	 * Stays null until set, so getIgames on a new instance returns null rather than an empty list.
	 */
	private List<UserContentAccountInfo> igames = null;
	/**
	 * Has no initializer and is not taken by the long constructor; only setUlevel fills it.
	 */
	private LevelDataModel ulevel;
	

	 
	public LevelDataModel getUlevel() {
		return ulevel;
	}

	public void setUlevel(LevelDataModel ulevel) {
		this.ulevel = ulevel;
	}

	public int getIsvip() {
		return isvip;
	}

	public void setIsvip(int isvip) {
		this.isvip = isvip;
	}

	public List<UserContentAccountInfo> getIgames() {
		return igames;
	}

	public void setIgames(List<UserContentAccountInfo> igames) {
		this.igames = igames;
	}

	public int getCcname() {
		return ccname;
	}

	public void setCcname(int ccname) {
		this.ccname = ccname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public UserInfo() {

	}

	/**
	 * Assigns the arguments as given, so a null string argument replaces the "" default with null;
	 * ulevel stays null.
	 */
	public UserInfo(int userId, String userName, String headicon, int level,
			int sex, String area, String idiograph, int tongbao, int yaodou,
			String mobile, String email, int ccname, int isvip,
			List<UserContentAccountInfo> igames) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.headicon = headicon;
		this.level = level;
		this.sex = sex;
		this.area = area;
		this.idiograph = idiograph;
		this.tongbao = tongbao;
		this.yaodou = yaodou;
		this.mobile = mobile;
		this.email = email;
		this.ccname = ccname;
		this.isvip = isvip;
		this.igames = igames;
	}

	public void setUserId(int id) {
		this.userId = id;
	}

	public int getUserId() {
		return this.userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setHeadicon(String headicon) {
		this.headicon = headicon;
	}

	public String getHeadicon() {
		return this.headicon;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return this.level;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSex() {
		return this.sex;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea() {
		return this.area;
	}

	public void setIdiograph(String idiograph) {
		this.idiograph = idiograph;
	}

	public String getIdiograph() {
		return this.idiograph;
	}

	public void setTongbao(int tongbao) {
		this.tongbao = tongbao;
	}

	public int getTongbao() {
		return this.tongbao;
	}

	public void setYaodou(int dou) {
		this.yaodou = dou;
	}

	public int getYaodou() {
		return this.yaodou;
	}

	/**
	 * igames is printed through its list's own toString; ulevel is left out.
	 */
	@Override
	public String toString() {
		return "UserInfo [userId=" + userId + ", userName=" + userName
				+ ", headicon=" + headicon + ", level=" + level + ", sex="
				+ sex + ", area=" + area + ", idiograph=" + idiograph
				+ ", tongbao=" + tongbao + ", yaodou=" + yaodou + ", mobile="
				+ mobile + ", email=" + email + ", ccname=" + ccname
				+ ", isvip=" + isvip + ", igames=" + igames + "]";
	}

}
