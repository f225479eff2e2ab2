/*
 * Package-private holder for one push-message setting, defaulting to 0.
 */
package com.valvovik.im;

class SysConfig {
	private Integer nPushMessage = 0;
	public SysConfig(){}

	public Integer getPushMessage() {
		return nPushMessage;
	}

	public void setPushMessage(Integer bPushMessage) {
		nPushMessage = bPushMessage;
	}
}
