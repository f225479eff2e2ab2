package com.mivetia.gpclient.im.model;

/**
 * A folder of pictures: its path, the first picture, the name shown (the folder's last path part
 * unless set) and how many pictures it holds.
 */
public class ImageFloder {
	private String dir;
	private String firstImagePath;
	private String name;
	private int count;

	public void setDir(String dir) {
		this.dir = dir;
		this.name = dir.substring(dir.lastIndexOf("/") + 1);
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
