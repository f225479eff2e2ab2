/*
 * Default push listener that accepts every event and does nothing; MessagesService overrides
 * OnEvent to queue events.
 */
package com.valvovik.service;

import com.valvovik.listener.IMEventBase;
import com.valvovik.listener.IMListener;

/*
 * 服务器推送事件监听器
 */
class ServerListener implements IMListener {
	
	@Override
	public boolean OnEvent(IMEventBase event) {
		
		return true;
	}
	
}
