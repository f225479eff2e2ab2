/*
 * Holds the reply of a paged video list request. data wraps the page, and the page's video_list
 * and total_page fields keep the snake_case names that the reply uses. They are read and filled
 * through the getters and setters.
 */
package com.mivetia.gpclient.model;

import java.util.List;

/**
 * Answer of Video/QueryVideoListPager: a page of videos and the page count.
 */
public class VideoList extends CommonCheckModel {
	private Page data;

	public Page getData() {
		return data;
	}

	public void setData(Page data) {
		this.data = data;
	}

	public static class Page {
		private List<Video> video_list;
		/**
		 * The number of pages, not the number of videos.
		 */
		private int total_page;

		public List<Video> getVideo_list() {
			return video_list;
		}

		public void setVideo_list(List<Video> video_list) {
			this.video_list = video_list;
		}

		public int getTotal_page() {
			return total_page;
		}

		public void setTotal_page(int total_page) {
			this.total_page = total_page;
		}
	}
}
