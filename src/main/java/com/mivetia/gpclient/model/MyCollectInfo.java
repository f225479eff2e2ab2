/*
 * Holds one saved favourite: the owner account, what kind and which item it is, when it was added
 * and a parsed body to show.
 */
package com.mivetia.gpclient.model;

/**
 * A favourite of the user: what kind (1 news, 2 video), its id, when it was added and what it shows.
 */
public class MyCollectInfo {
	private long account_id;
	private int source_id;
	private int source_type;
	/**
	 * source_text is held as a StoreCommentParse object rather than raw text, so the item's
	 * display fields are reached through that object.
	 */
	private StoreCommentParse source_text;
	/**
	 * The add time is kept as a plain string, not a date type.
	 */
	private String create_datetime;

	public long getAccount_id() {
		return account_id;
	}

	public void setAccount_id(long account_id) {
		this.account_id = account_id;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public int getSource_type() {
		return source_type;
	}

	public void setSource_type(int source_type) {
		this.source_type = source_type;
	}

	public StoreCommentParse getSource_text() {
		return source_text;
	}

	public void setSource_text(StoreCommentParse source_text) {
		this.source_text = source_text;
	}

	public String getCreate_datetime() {
		return create_datetime;
	}

	public void setCreate_datetime(String create_datetime) {
		this.create_datetime = create_datetime;
	}
}
