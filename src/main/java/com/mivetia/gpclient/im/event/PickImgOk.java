package com.mivetia.gpclient.im.event;

import java.util.ArrayList;

/**
 * Event carrying the paths of the pictures picked to send.
 */
public class PickImgOk {
	private ArrayList<String> imgList;

	public PickImgOk(ArrayList<String> imgList) {
		this.imgList = imgList;
	}

	public ArrayList<String> getImgList() {
		return imgList;
	}
}
