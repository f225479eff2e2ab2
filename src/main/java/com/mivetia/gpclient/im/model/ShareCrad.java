package com.mivetia.gpclient.im.model;

import java.io.Serializable;

/**
 * A user's card sent in a chat message (type 11) as JSON: user id, name, description and head icon url.
 */
public class ShareCrad implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String userName;
	private String desc;
	private String img;

	public ShareCrad() {
	}

	public ShareCrad(long id, String userName, String desc, String img) {
		this.id = id;
		this.userName = userName;
		this.desc = desc;
		this.img = img;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
