/*
 * Adds to the common code and msg a Page holding one page of comments and the total number of
 * pages.
 */
package com.mivetia.gpclient.model;

import java.util.List;

/**
 * Answer of Comment/QueryCommentListPagerById: a page of comments and the page count.
 */
public class VideoCommentRoot extends CommonCheckModel {
	private Page data;

	public Page getData() {
		return data;
	}

	public void setData(Page data) {
		this.data = data;
	}

	public static class Page {
		private List<VideoComment> cmt_list;
		/**
		 * total_page counts pages, not comments, so one page holds many entries of cmt_list.
		 */
		private int total_page;

		public List<VideoComment> getCmt_list() {
			return cmt_list;
		}

		public void setCmt_list(List<VideoComment> cmt_list) {
			this.cmt_list = cmt_list;
		}

		public int getTotal_page() {
			return total_page;
		}

		public void setTotal_page(int total_page) {
			this.total_page = total_page;
		}
	}
}
