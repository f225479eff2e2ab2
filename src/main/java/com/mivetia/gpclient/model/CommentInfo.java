/*
 * Serializable record of one comment: its type, related data kept as a JSON string, two time
 * strings, the commenter's id, name and image, and the comment text. Every field is a plain getter
 * and setter pair with no checks, so empty or null values pass through unchanged.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class CommentInfo implements Serializable {
    /**
     * A fixed id keeps instances serialized earlier readable; changing it breaks their
     * deserialization.
     */
    private static final long serialVersionUID = -147741878179253534L;

    //评论类型
	private String cmtType;
	
	//评论数据关联数据
	private String cmtJsonData;
	
	private String cmtTime;
	
	private String cmtTimeStr;

	
	private int cmtUserId;
	
	//评论人信息
	private String cmtUserName;
	private String cmtUserImg;

	//评论内容 评论最大长度100 
	private String cmtContent;

	public String getCmtType() {
		return cmtType;
	}

	public void setCmtType(String cmtType) {
		this.cmtType = cmtType;
	}

	public String getCmtJsonData() {
		return cmtJsonData;
	}

	public void setCmtJsonData(String cmtJsonData) {
		this.cmtJsonData = cmtJsonData;
	}

	

	public String getCmtTime() {
		return cmtTime;
	}

	public void setCmtTime(String cmtTime) {
		this.cmtTime = cmtTime;
	}

	
	
	public String getCmtTimeStr() {
		return cmtTimeStr;
	}

	public void setCmtTimeStr(String cmtTimeStr) {
		this.cmtTimeStr = cmtTimeStr;
	}

	public int getCmtUserId() {
		return cmtUserId;
	}

	public void setCmtUserId(int cmtUserId) {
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

	/**
	 * Stores the text unchanged; the length limit is applied elsewhere, and CommentRule.MAX_LENGTH
	 * holds that value.
	 */
	public void setCmtContent(String cmtContent) {
		this.cmtContent = cmtContent;
	}
	
	
    
    
}
