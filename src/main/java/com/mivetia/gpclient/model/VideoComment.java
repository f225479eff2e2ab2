/*
 * One video comment: the commenter's id, name and image, the comment text, a time string and an
 * isExpand flag, each with a getter and setter.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class VideoComment implements Serializable{

	private long cmtUserId;

	private String cmtUserName;

	private String cmtUserImg;

	private String cmtContent;

	private String cmtTimeStr;

	public long getCmtUserId() {
		return cmtUserId;
	}

	public void setCmtUserId(long cmtUserId) {
		this.cmtUserId = cmtUserId;
	}

	public String getCmtUserName() {
		return cmtUserName;
	}

	public void setCmtUserName(String cmtUserName) {
		this.cmtUserName = cmtUserName;
	}

	public String getCmtUserImg() {
		return cmtUserImg;
	}

	public void setCmtUserImg(String cmtUserImg) {
		this.cmtUserImg = cmtUserImg;
	}

	public String getCmtContent() {
		return cmtContent;
	}

	public void setCmtContent(String cmtContent) {
		this.cmtContent = cmtContent;
	}

	public String getCmtTimeStr() {
		return cmtTimeStr;
	}

	public void setCmtTimeStr(String cmtTimeStr) {
		this.cmtTimeStr = cmtTimeStr;
	}

	/**
	 * Uses only cmtContent, matching equals. A null content gives 31*1 + 0 = 31, and equal texts
	 * give equal hashes whatever the user or time.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((cmtContent == null) ? 0 : cmtContent.hashCode());
		return result;
	}

	/**
	 * Two comments are equal when their classes match exactly and cmtContent is equal or both
	 * null. User, time, image and isExpand are ignored, so two users posting the same text compare
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		VideoComment other = (VideoComment) obj;
		if (cmtContent == null) {
			if (other.cmtContent != null)
				return false;
		} else if (!cmtContent.equals(other.cmtContent))
			return false;
		return true;
	}
	
	/**
	 * Left out of equals and hashCode, so toggling it doesn't change how a comment compares or
	 * hashes.
	 */
	private boolean isExpand;

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}
}
