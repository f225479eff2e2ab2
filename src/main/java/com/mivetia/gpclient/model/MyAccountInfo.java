/*
 * Holds one account's name, guild name and level as a serializable bean filled through setters.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

/**
 * A game account of the user: name, guild and level.
 */
public class MyAccountInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies read back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String guild_name;
	private int level;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGuild_name() {
		return guild_name;
	}

	public void setGuild_name(String guild_name) {
		this.guild_name = guild_name;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
