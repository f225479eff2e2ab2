package com.mivetia.gpclient.interfaces;

/**
 * Hitting the limit and ordinary length changes arrive through two separate callbacks.
 */
public interface MaxLengthWatcherListener {
	/**
	 * 输入达到最大长度时回调此方法
	 * @param maxLength 最大输入长度
	 */
	public void overMaxLength(int maxLength);
	/**
	 * 输入长度变化时回调此方法
	 * @param currentLength 当前输入长度
	 */
	public void lengthChanged(int currentLength);
}
