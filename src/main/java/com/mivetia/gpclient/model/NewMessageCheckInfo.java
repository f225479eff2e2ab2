/*
 * Holds the user's new-message reminder settings as four int flags, each starting at 0; the two
 * commented ones use 1 for on and 0 for off.
 */
package com.mivetia.gpclient.model;

public class NewMessageCheckInfo {

	private int isReceiveNewMessageRemind=0;//1为开启，0为关闭
	private int isGetmessage=0;//1为开启，0为关闭
	/**
	 * Default to 0 like the two flags above; no on value for these two is defined in this class.
	 */
	private int isSound=0;
	private int	isMove=0;
	
	
	public int getIsReceiveNewMessageRemind() {
		return isReceiveNewMessageRemind;
	}
	public void setIsReceiveNewMessageRemind(int isReceiveNewMessageRemind) {
		this.isReceiveNewMessageRemind = isReceiveNewMessageRemind;
	}
	public int getIsGetmessage() {
		return isGetmessage;
	}
	public void setIsGetmessage(int isGetmessage) {
		this.isGetmessage = isGetmessage;
	}
	public int getIsSound() {
		return isSound;
	}
	public void setIsSound(int isSound) {
		this.isSound = isSound;
	}
	public int getIsMove() {
		return isMove;
	}
	public void setIsMove(int isMove) {
		this.isMove = isMove;
	}
	
	
}
