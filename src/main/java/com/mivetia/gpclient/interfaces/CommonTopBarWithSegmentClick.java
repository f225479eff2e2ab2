/*
 * Top-bar callback for left and right taps plus a segment switch that reports the old and new
 * segment names.
 */
package com.mivetia.gpclient.interfaces;

public interface CommonTopBarWithSegmentClick {
	public abstract void onClickLeft();

	public abstract void onClickRight();
	
	/**
	 * @param oldSegment 已有的被选中的Segment
	 * @param newSegment 新生成的即将被替换的Segment
	 */
	public abstract void onSegmentChanged(String oldSegment, String newSegment);
}
