/*
 * Holds the pt level record of a user, used as the pt part of LevelDataModel: a level and several
 * experience figures, including task, kit and login experience. All seven fields are plain ints
 * that default to 0 until set.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class LevelPtModel implements Serializable{
	private int level;
	private int levelexp;
	private int exp;
	private int nlevelexp;
	private int taskexp;
	private int kitexp;
	
	private int loginexp; //登录经验
	
	
	@Override
	public String toString() {
		// Prints all seven fields in declaration order on one line, with unset fields shown as 0.
		return "LevelPtModel [level=" + level
				+ ", levelexp=" + levelexp + ", exp=" + exp + ", nlevelexp="
				+ nlevelexp + ", taskexp=" + taskexp + ", kitexp=" + kitexp
				+ ", loginexp=" + loginexp + "]";
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	
	public int getLevelexp() {
		return levelexp;
	}
	public void setLevelexp(int levelexp) {
		this.levelexp = levelexp;
	}
	public int getExp() {
		return exp;
	}
	public void setExp(int exp) {
		this.exp = exp;
	}
	public int getNlevelexp() {
		return nlevelexp;
	}
	public void setNlevelexp(int nlevelexp) {
		this.nlevelexp = nlevelexp;
	}
	public int getTaskexp() {
		return taskexp;
	}
	public void setTaskexp(int taskexp) {
		this.taskexp = taskexp;
	}
	public int getKitexp() {
		return kitexp;
	}
	public void setKitexp(int kitexp) {
		this.kitexp = kitexp;
	}
	public int getLoginexp() {
		return loginexp;
	}

}
