package com.mivetia.gpclient.intent;

/**
 * 评论列表跳转参数: the comment type and the id of the commented item, with its title and URL
 * (sent along when a comment is posted).
 */
public class CommentIntent {
	private int comment_type;
	private long id;
	private String title;
	private String url;

	public CommentIntent() {
		super();
	}

	public CommentIntent(int comment_type, int id, String title, String url) {
		super();
		this.comment_type = comment_type;
		this.id = id;
		this.title = title;
		this.url = url;
	}

	public int getComment_type() {
		return comment_type;
	}
	public void setComment_type(int comment_type) {
		this.comment_type = comment_type;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
