/*
 * Holds one game filter entry: a numeric id, a name and a selected flag.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

/**
 * A game to filter the video list by, and whether it is picked.
 */
public class GameCategory implements Serializable {
	private static final long serialVersionUID = 1L;
	private long gameCategoryId;
	private String gameCategoryName;
	/**
	 * selected starts false and changes only through setSelected; being a field of the object, it
	 * is written with the rest when the object is serialized.
	 */
	private boolean selected;

	public long getGameCategoryId() {
		return gameCategoryId;
	}

	public void setGameCategoryId(long gameCategoryId) {
		this.gameCategoryId = gameCategoryId;
	}

	public String getGameCategoryName() {
		return gameCategoryName;
	}

	public void setGameCategoryName(String gameCategoryName) {
		this.gameCategoryName = gameCategoryName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
