/*
 * Holds one uploader filter entry: id, name, picture address and a selected flag, as a
 * serializable bean.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

/**
 * An uploader to filter the video list by, and whether it is picked.
 */
public class Uploader implements Serializable {
	private static final long serialVersionUID = 1L;
	private long uploaderId;
	private String uploaderName;
	private String uploaderImg;
	/**
	 * selected starts false and changes only through setSelected; being a field of the object, it
	 * is written with the rest when the object is serialized.
	 */
	private boolean selected;

	public long getUploaderId() {
		return uploaderId;
	}

	public void setUploaderId(long uploaderId) {
		this.uploaderId = uploaderId;
	}

	public String getUploaderName() {
		return uploaderName;
	}

	public void setUploaderName(String uploaderName) {
		this.uploaderName = uploaderName;
	}

	public String getUploaderImg() {
		return uploaderImg;
	}

	public void setUploaderImg(String uploaderImg) {
		this.uploaderImg = uploaderImg;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
