// Stand-in for SwipeMenuListView (com.baoyz): no version of it is served by Maven Central.
package com.baoyz.swipemenulistview;

/** Fills the menu of each new row. */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
