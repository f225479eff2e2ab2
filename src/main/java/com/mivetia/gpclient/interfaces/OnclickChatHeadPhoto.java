/*
 * Callbacks for taps on one's own avatar and on a friend's avatar in chat.
 */
package com.mivetia.gpclient.interfaces;

public interface OnclickChatHeadPhoto {
	public abstract void onClickMeHeadPhoto();
	public abstract void onClickFriendHeadPhoto();
}
