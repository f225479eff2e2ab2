/*
 * Task that runs one of four bind steps through GPClientProtocol.bindCommon and returns its parsed
 * JSON reply. The four constants are the type codes 0–3 that bindCommon's switch maps to its
 * endpoints, in the same order.
 */
package com.mivetia.gpclient.task;

import android.content.Context;

import com.mivetia.gpclient.model.NameValue;

import org.json.JSONObject;

public class BindTask extends GPClientTask<JSONObject> {
	
	public static final int BINDPHONE_REQUESTCODE = 0;
	public static final int BINDPHONE_BIND=1;
	public static final int BINDEAMIL_REQUESTCODE=2;
	public static final int BINDEAMIL_BIND = 3;
	private NameValue[] nameValues;
	private int flag ;

	/**
	 * tag is passed on unchecked as bindCommon's type.
	 */
	public BindTask(Context context,String tipMsg,boolean cancelable,int tag,NameValue... nameValues) {
		super(context,tipMsg,cancelable);
		this.nameValues = nameValues;
		this.flag = tag;
	}

	@Override
	protected JSONObject onTaskLoading() throws Exception {
		return GPClientProtocol.bindCommon(this.flag,this.nameValues);
	}
	
}
