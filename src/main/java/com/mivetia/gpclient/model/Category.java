/*
 * Serializable holder for two lists, game categories and uploaders, each set and returned as
 * given. A list stays null until its setter runs.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;
import java.util.List;

public class Category implements Serializable{
	private List<GameCategory> gameCategory;
	private List<Uploader> uploaders;
	
	public List<GameCategory> getGameCategory() {
		return gameCategory;
	}
	public void setGameCategory(List<GameCategory> gameCategory) {
		this.gameCategory = gameCategory;
	}
	public List<Uploader> getUploaders() {
		return uploaders;
	}
	public void setUploaders(List<Uploader> uploaders) {
		this.uploaders = uploaders;
	}
	
	
}
