/*
 * Declares a list adapter that adds nothing to BaseListViewAdapter beyond an empty constructor.
 */
package com.mivetia.gpclient.adapter;

public class WarAchievementAdapter extends BaseListViewAdapter{

	public WarAchievementAdapter(){

	}
	
	
}
