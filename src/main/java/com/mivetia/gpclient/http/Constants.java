package com.mivetia.gpclient.http;

public class Constants {
	/**
	 * The id of the server set this build logs in to: sent to the passport as "sid" and stored
	 * with the login, so a login made against another server set (another value) is not reused.
	 */
	public static final int SRV_IDENTITY = 1;

	/** Where the phone/password screens were opened from (passed as name()). */
	public enum FROM {
		FROM_BIND_PHONE, FROM_SETTING
	}

	/** The "behave" values of the Yeepay pay service. */
	public enum PayAction {
		CONFIRM, GETUSERBINDBANKCARDS, PAYBYCREDITCARD, PAYBYDEBITCARD, PAYWITHBINDBANKCARD, QUERYBANKCARD, UNBINDUSERBANKCARD
	}
}
