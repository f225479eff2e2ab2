/*
 * Adds to the common code and msg a data object whose one field is a list of picture addresses,
 * each a plain string.
 */
package com.mivetia.gpclient.model;

import java.util.List;

/**
 * Answer of app/GameImages: the game's background pictures.
 */
public class MobileGameDetailListRoot extends CommonCheckModel {
	private Imgs data;

	public Imgs getData() {
		return data;
	}

	public void setData(Imgs data) {
		this.data = data;
	}

	public static class Imgs {
		private List<String> imgs;

		public List<String> getImgs() {
			return imgs;
		}

		public void setImgs(List<String> imgs) {
			this.imgs = imgs;
		}
	}
}
