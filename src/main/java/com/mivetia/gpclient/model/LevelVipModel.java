/*
 * Holds the vip level record of a user, used as the vip part of LevelDataModel: a level, a child
 * level and four experience figures. All six fields are plain ints that default to 0 until set,
 * each with a getter and setter pair.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;

public class LevelVipModel implements Serializable{
	private int level;
	private int childlevel;
	private int levelexp;
	private int exp;
	private int nlevelexp;
	private int recycleexp;
	
	
	@Override
	public String toString() {
		// Prints all six fields in declaration order on one line, with unset fields shown as 0.
		return "LevelVipModel [level=" + level
				+ ", childlevel=" + childlevel + ", levelexp=" + levelexp
				+ ", exp=" + exp + ", nlevelexp=" + nlevelexp + ", recycleexp="
				+ recycleexp + "]";
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getChildlevel() {
		return childlevel;
	}
	public void setChildlevel(int childlevel) {
		this.childlevel = childlevel;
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
	public int getRecycleexp() {
		return recycleexp;
	}
	public void setRecycleexp(int recycleexp) {
		this.recycleexp = recycleexp;
	}
	
	
}
