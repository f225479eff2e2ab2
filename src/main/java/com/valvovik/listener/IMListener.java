/*
 * Callback for dispatched events; returning false from OnEvent stops further dispatch.
 */
package com.valvovik.listener;

// 消息通知接口类
public interface IMListener {
	public boolean OnEvent(IMEventBase event);
};
