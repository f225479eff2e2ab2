/*
 * Task that sends the given name/value pairs plus a separate API pair through
 * GPClientProtocol.connectAccount, then parses the raw reply text into a JSONObject; a reply that
 * is not JSON throws, and that exception becomes the task's stored exception.
 */
package com.mivetia.gpclient.task;

import android.content.Context;

import com.mivetia.gpclient.model.NameValue;

import org.json.JSONObject;

public class AccountCommonTask extends GPClientTask<JSONObject> {

	private NameValue[] nameValues;
	private NameValue apinameValue;

	public AccountCommonTask(Context mContext, String tipMsg,boolean cancelable, NameValue apiNameValue, NameValue... nameValues ) {
		super(mContext,tipMsg,cancelable);
		this.nameValues = nameValues;
		this.apinameValue = apiNameValue;
	}

	@Override
	protected JSONObject onTaskLoading() throws Exception {
		String phoneCode = GPClientProtocol.connectAccount(apinameValue, nameValues);
		JSONObject object = new JSONObject(phoneCode);
		return object;
	}
}
