package com.mivetia.gpclient.im.event;

/**
 * Holds no state, so any two instances are interchangeable.
 */
public class ReSerachFriendEvent {
	public ReSerachFriendEvent() {
	}

}
