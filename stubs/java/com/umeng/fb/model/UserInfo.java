// Stand-in for Umeng feedback (com.umeng.fb): a discontinued vendor SDK served by no registry.
package com.umeng.fb.model;

import java.util.Map;

/** The user's contact details sent with feedback. */
public class UserInfo {
	private Map<String, String> mContact;

	public Map<String, String> getContact() {
		return mContact;
	}

	public void setContact(Map<String, String> contact) {
		mContact = contact;
	}
}
