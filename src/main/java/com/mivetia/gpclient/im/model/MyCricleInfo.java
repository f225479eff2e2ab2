/*
 * Serializable record of one post, with every field, including like and comment counts,
 * coordinates and creation time, kept as a String. Setters store values as given and getters
 * return them unchanged, so any parsing into numbers or dates is left to callers, and unset fields
 * read as null.
 */
package com.mivetia.gpclient.im.model;

import java.io.Serializable;

/**************************************************************** 
 * 类名：          MyCricleInfo 
 * 描述：          记录动态信息
 * 运行平台：    Android 
 * ****************************************************************/ 
public class MyCricleInfo implements Serializable
{
	/*
	 * 序列号
	 */
	private static final long serialVersionUID = 1L;
	
	/*
	 * 动态编号
	 */
	private String id;
	
	/*
	 * 动态类型
	 */
	private String type;
	
	/**
	 * Account id held as a String, unlike the long user ids used in FriendItem, so convert before
	 * matching the two.
	 */
	private String account_id;
	
	/*
	 * 赞
	 */
	private String likes;
	
	/*
	 * 评论
	 */
	private String comments;
	
	/*
	 * 可见范围
	 */
	private String auth;
	
	/*
	 * 具体内容
	 */
	private String content;
	
	/*
	 * 经度 
	 */
	private String mapx;
	
	/*
	 * 纬度 
	 */
	private String mapy;
	
	/*
	 * 位置
	 */
	private String location;
	
	/*
	 * 创建时间
	 */
	private String createtime;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	public String getLikes() {
		return likes;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getComments() {
		return comments;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public String getAuth() {
		return auth;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setMapx(String mapx) {
		this.mapx = mapx;
	}

	public String getMapx() {
		return mapx;
	}

	public void setMapy(String mapy) {
		this.mapy = mapy;
	}

	public String getMapy() {
		return mapy;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Stores the creation time as raw text; no format is enforced, so a value of any shape, or an
	 * empty string, is accepted.
	 */
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCreatetime() {
		return createtime;
	}
}
