package com.mivetia.gpclient.model;

import java.util.List;

/**
 * A page of a user's comments and how many there are in all.
 */
public class CommentJson {
	private List<CommentInfo> cmt_list;
	private int total_count;

	public List<CommentInfo> getCmt_list() {
		return cmt_list;
	}

	public void setCmt_list(List<CommentInfo> cmt_list) {
		this.cmt_list = cmt_list;
	}

	public int getTotal_count() {
		return total_count;
	}

	public void setTotal_count(int total_count) {
		this.total_count = total_count;
	}
}
