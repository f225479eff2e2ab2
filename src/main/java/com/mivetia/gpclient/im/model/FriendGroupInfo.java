/*
 * Holds one friend group's numeric id and display name as a plain serializable bean, filled and
 * read through its setters and getters.
 */
package com.mivetia.gpclient.im.model;

import java.io.Serializable;

/**
 * A friend group: its id and name.
 */
public class FriendGroupInfo implements Serializable {
	/**
	 * Fixed at 1, so serialized copies read back while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	private long groupId;
	private String groupName;

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
