package com.mivetia.gpclient.friend.circle.model;

import java.io.Serializable;

/**
 * One friend circle message as the server lists it (the fields of im.model.MyCricleInfo that are read,
 * typed as numbers, plus like_state: 1 liked by me, 0 not). type 0 is a plain message, 1 a shared link.
 */
public class FriendCircleMsg implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int type;
	private long account_id;
	private int likes;
	private int comments;
	private int like_state;
	private String content;
	private String location;
	private String createtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getAccount_id() {
		return account_id;
	}

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public int getLike_state() {
		return like_state;
	}

	public void setLike_state(int like_state) {
		this.like_state = like_state;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
