/*
 * Task that reads the stored user name, MD5 password and account id from LocalAccountInfo and
 * posts them with the given code through GPClientProtocol.qtAutoLogin. It then parses the reply,
 * and a reply that is not JSON throws and becomes the task's exception.
 */
package com.mivetia.gpclient.task;

import android.content.Context;
import android.util.Log;

import com.mivetia.gpclient.user.LocalAccountInfo;

import org.json.JSONObject;

public class QtAutoLoginTask extends GPClientTask<JSONObject> {
    Context context;
    private String code;

	public QtAutoLoginTask(Context mContext, String code){
		super(mContext);
		this.context = mContext;
        this.code = code;
	}

	@Override
	protected JSONObject onTaskLoading() throws Exception {
		String md5_pwd = LocalAccountInfo.getInstance(context).getAccount_md5_pwd();
		String uname = LocalAccountInfo.getUserInfo(context).getUserName();
		long uid = LocalAccountInfo.getInstance(context).getAccount_id();
		String result = GPClientProtocol.qtAutoLogin(code, uname, md5_pwd, uid);
        Log.e("QtLogin", result);
        return new JSONObject(result);

	}
}
