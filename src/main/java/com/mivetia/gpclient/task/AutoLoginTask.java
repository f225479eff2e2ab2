/*
 * Task that logs in again using the account name and MD5 password saved in the yy.account.sp
 * preferences, and delegates the login to AccountLogic.login. When either saved value is empty it
 * makes no request and returns null, so listeners see a null result and no exception.
 */
package com.mivetia.gpclient.task;

import android.content.Context;
import android.text.TextUtils;

import com.mivetia.gpclient.user.AccountLogic;
import com.mivetia.gpclient.utils.SPUtils;

import org.json.JSONObject;

/**
 * 描述: 自动登录
 */
public class AutoLoginTask extends GPClientTask<JSONObject> {

    Context context;

    public AutoLoginTask(Context context) {
        super(context);
        this.context = context;
    }

    public AutoLoginTask(Context context, String tipMsg, boolean cancelable) {
        super(context, tipMsg, cancelable);
        this.context = context;
    }

    @Override
    protected JSONObject onTaskLoading() throws Exception {
        JSONObject object = autoLogin();
        return object;
    }

    private JSONObject autoLogin() throws Exception {
        JSONObject object = null;
        // Called before the two reads below, which pass no file name of their own.
        SPUtils.makeSPName("yy.account.sp");
        String account_name = (String)SPUtils.get(context, "account_name", "");
        String account_md5_password = (String)SPUtils.get(context, "account_md5_pwd", "");
        if (!TextUtils.isEmpty(account_name) && !TextUtils.isEmpty(account_md5_password)) {
            try {
                AccountLogic accountLogic = new AccountLogic();
                object = accountLogic.login(context, account_name, account_md5_password, "1021");
            } catch (Exception e) {
                throw e;
            }
        } else {
            return null;
        }
         return object;
    }
}
