/*
 * Holds one entry of the player configuration list, filled by fastjson through the setters and
 * read by GuluSrvConfig.parseJson. The int flags are read as switches, any nonzero value meaning
 * on.
 */
package com.mivetia.gpclient.config;

public class PlayerConfig 
{
	private int isusebd;
	private int issupportvideodown;
	/**
	 * Copied unchanged into SrvConfig's URL type, whose constants run from 0 to 3.
	 */
	private int geturl_type;
	private String srvurl;
	/**
	 * Semicolon-separated app versions, or "all", that this entry applies to; null or empty values
	 * make the entry be skipped.
	 */
	private String version;
	private int    isuseweb;
	public int getIsuseweb() {
		return isuseweb;
	}
	public void setIsuseweb(int isuseweb) {
		this.isuseweb = isuseweb;
	}
	public int getIsusebd() {
		return isusebd;
	}
	public void setIsusebd(int isusebd) {
		this.isusebd = isusebd;
	}
	public int getIssupportvideodown() {
		return issupportvideodown;
	}
	public void setIssupportvideodown(int issupportvideodown) {
		this.issupportvideodown = issupportvideodown;
	}
	public int getGeturl_type() {
		return geturl_type;
	}
	public void setGeturl_type(int geturl_type) {
		this.geturl_type = geturl_type;
	}
	public String getSrvurl() {
		return srvurl;
	}
	public void setSrvurl(String srvurl) {
		this.srvurl = srvurl;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	@Override
	public String toString() {
		return "PlayerConfig [isusebd=" + isusebd + ", issupportvideodown="
				+ issupportvideodown + ", geturl_type=" + geturl_type
				+ ", srvurl=" + srvurl + ", version=" + version + ", isuseweb="
				+ isuseweb + "]";
	}
}
