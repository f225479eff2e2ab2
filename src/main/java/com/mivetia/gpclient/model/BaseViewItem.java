/*
 * Base list item carrying a type code, two request flags and a map keyed by integers. updateData
 * runs the OnInitMap hook, which subclasses override to rebuild that map.
 */
package com.mivetia.gpclient.model;

import java.io.Serializable;
import java.util.Map;

public class BaseViewItem  implements Serializable{
	public int Type = 0;
	public boolean hasReqData = false;
	public boolean isReqOk = false;
	public int getType() {
		return Type;
	}
	public void setType(int type) {
		Type = type;
	}
	public Map<Integer, ?> getmMap() {
		return mMap;
	}
	public void setmMap(Map<Integer, ?> mMap) {
		this.mMap = mMap;
	}
	public Map<Integer, ?>mMap;
	
	protected void OnInitMap(){
		
	}
	public void updateData(){
		OnInitMap();
	}
}
