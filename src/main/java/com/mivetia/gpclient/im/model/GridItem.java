package com.mivetia.gpclient.im.model;

/**
 * A picture in the photo grid: its path, the month it was added and the header section of that month.
 */
public class GridItem {
	private String path;
	private String time;
	private int section;

	public GridItem(String path, String time) {
		this.path = path;
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public String getTime() {
		return time;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
