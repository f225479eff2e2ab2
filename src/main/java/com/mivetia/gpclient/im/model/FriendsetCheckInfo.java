/*
 * Holds a single int setting, 0 by default, with no validation in its setter.
 */
package com.mivetia.gpclient.im.model;

public class FriendsetCheckInfo {

	private int isReceiveFriendsVerify  = 0; //	是否接收好友验证信息

	
	public int getIsReceiveFriendsVerify() {
		return isReceiveFriendsVerify;
	}

	public void setReceiveIsFriendsVerify(int isReceiveFriendsVerify) {
		this.isReceiveFriendsVerify = isReceiveFriendsVerify;
	}



	
	
	
}
