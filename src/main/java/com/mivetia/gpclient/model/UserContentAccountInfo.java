/*
 * Holds one game's int id, name and icon address as a serializable bean filled through setters.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

/**
 * A game the user plays: id, name and icon.
 */
public class UserContentAccountInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies read back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String gameicon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGameicon() {
		return gameicon;
	}

	public void setGameicon(String gameicon) {
		this.gameicon = gameicon;
	}
}
