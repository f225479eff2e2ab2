/*
 * Turns messages exchanged between a web page and the app into typed objects, chosen by an integer
 * type code. The (type, json) constructor parses inbound data into either a Web2AppShare or a
 * Web2AppLogin, read back through the two getters. The (context, success, userid, encode)
 * constructor builds the outbound App2WebLoginCallback, whose JSON text GetJsonData returns.
 * isValid reports whether the chosen parse or build succeeded, and nType records which path the
 * object took.
 */
package com.mivetia.gpclient.model;

import android.content.Context;
import android.util.Log;

import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreDataParse {

    private static final String TAG = "StoreDataParse";

    public static final int TYPE_NULL = 0;
    public static final int TYPE_WEB2APP_SHARE = 0x01;
    // 从网页到应用的登录
    public static final int TYPE_WEB2APP_LOGIN = 0x02;
    // 从网页到应用的登录，需要判断登录状态
    public static final int TYPE_WEB2APP_LOGIN_CHECK = 0x03;
    // 登录完，返回登录
    public static final int TYPE_APP2WEB_LOGINBACK = 0x04;

    /**
     * Set by the constructors; being public, it can also be read or overwritten directly,
     * alongside isValid().
     */
    public boolean isValid = false;
    public int nType = TYPE_NULL;

    private Web2AppShare web2app_shareItem = null;
    private Web2AppLogin web2app_loginitem = null;

    private App2WebLoginCallback app2web_logincallback = null;

    /**
     * Only TYPE_WEB2APP_SHARE, TYPE_WEB2APP_LOGIN and TYPE_WEB2APP_LOGIN_CHECK create an item; any
     * other code leaves both items null and isValid false. TYPE_WEB2APP_LOGIN_CHECK passes true,
     * so need_login is read from the JSON. Plain TYPE_WEB2APP_LOGIN passes false, so need_login is
     * forced to true.
     */
    public StoreDataParse(int stype, String sjson) {
        nType = TYPE_NULL;
        isValid = false;
        this.nType = stype;
        if (this.nType == TYPE_WEB2APP_SHARE) {
            web2app_shareItem = new Web2AppShare();
            isValid = web2app_shareItem.ParseJson(sjson);
        } else if (this.nType == TYPE_WEB2APP_LOGIN
                || this.nType == TYPE_WEB2APP_LOGIN_CHECK) {

            web2app_loginitem = new Web2AppLogin();
            Log.d(TAG, String.valueOf(sjson));
            isValid = web2app_loginitem
                    .ParseJson(sjson, TYPE_WEB2APP_LOGIN_CHECK == this.nType);
        }
    }

    /**
     * Always takes the TYPE_APP2WEB_LOGINBACK path and always creates the callback. It produces
     * JSON and marks itself valid only when encode is non-null and non-empty. With a null or empty
     * encode the callback exists, its sJson stays "" and isValid stays false.
     */
    public StoreDataParse(Context context, boolean sucess, String userid,
                          String encode) {
        this.nType = TYPE_NULL;
        this.isValid = false;
        this.nType = TYPE_APP2WEB_LOGINBACK;
        app2web_logincallback = new App2WebLoginCallback(sucess, userid,
                encode, context);
        if (null != encode && !encode.isEmpty()) {
            app2web_logincallback.Gen2Json();
            isValid = true;
        }
    }

    public boolean isValid() {
        return isValid;
    }

    /**
     * Only the callback built by the second constructor supplies text. An object from the (type,
     * json) constructor therefore returns "" even for the login types, and a login-back object
     * returns "" unless Gen2Json ran.
     */
    public String GetJsonData() {
        String sjson = "";
        if (this.nType == TYPE_WEB2APP_LOGIN
                || this.nType == TYPE_WEB2APP_LOGIN_CHECK
                || this.nType == TYPE_APP2WEB_LOGINBACK) {
            if (app2web_logincallback != null) {
                sjson = app2web_logincallback.getsJson();
            }
        }
        return sjson;
    }

    /**
     * Data of one share request; share_Id and type keep their defaults when the JSON omits them.
     */
    public class Web2AppShare {
        public String img_url = "";
        public String share_content = "";
        public String share_title = "";
        public String share_link = "";

        public int share_Id = 65535;
        public int type = 0;

        /**
         * img_url, share_content, share_title and share_link are required: a missing one throws
         * JSONException and the result is false. Fields read before the missing key keep their new
         * values. Example: {"img_url":"a","share_content":"b","share_title":"c","share_link":"d"}
         * returns true with share_Id 65535 and type 0.
         */
        public boolean ParseJson(String sjson) {
            boolean isValid = false;
            if (null == sjson || sjson.isEmpty()) {
                return isValid;
            }
            try {
                JSONObject jsonObject = new JSONObject(sjson);
                img_url = jsonObject.getString("img_url");
                share_content = jsonObject.getString("share_content");
                share_title = jsonObject.getString("share_title");
                share_link = jsonObject.getString("share_link");

                if (jsonObject.has("share_id")) {
                    share_Id = jsonObject.getInt("share_id");
                }
                if (jsonObject.has("type")) {
                    type = jsonObject.getInt("type");
                }
                isValid = true;
            } catch (JSONException e) {
                e.printStackTrace();
                isValid = false;
            }
            return isValid;
        }
    }

    public class Web2AppLogin {
        // 需要登录时返回到应用的页面
        public boolean need_login = false;
        public boolean need_callback = false;

        /**
         * need_callback is always required. need_login is required only when bislogincheck is
         * true; otherwise it is set to true without reading the JSON. A missing required key, or a
         * value that can't be read as a boolean, makes the result false.
         */
        public boolean ParseJson(String sjson, boolean bislogincheck) {
            boolean isValid = false;
            if (null == sjson || sjson.isEmpty()) {
                return isValid;
            }
            try {
                JSONObject jsonObject = new JSONObject(sjson);
                if (bislogincheck) {
                    need_login = jsonObject.getBoolean("need_login");
                } else {
                    need_login = true;
                }
                need_callback = jsonObject.getBoolean("need_callback");
                isValid = true;
            } catch (JSONException e) {
                e.printStackTrace();
                isValid = false;
                Log.d(TAG, "JSONException");
            }
            return isValid;
        }
    }

    public Web2AppShare getWeb2app_shareItem() {
        return this.web2app_shareItem;
    }

    public Web2AppLogin getWeb2app_loginitem() {
        return this.web2app_loginitem;
    }

    /**
     * Private, so it is reachable only through the second constructor and GetJsonData.
     */
    private class App2WebLoginCallback {
        private Context context;
        public boolean success = false;
        public String encode = "";
        public String sJson = "";
        public String sUserId = "";

        public App2WebLoginCallback(boolean sucess, String userid,
                                    String encode, Context context) {
            this.success = sucess;
            this.encode = encode;
            this.sUserId = userid;
            this.context = context;
        }

        public String getsJson() {
            return sJson;
        }

        /**
         * Writes success, token (the encode value), userid, username from the locally stored
         * UserInfo, and useract. useract is the head icon from LocalAccountInfo turned into text,
         * or "" when Utils.applicationContext is null. On JSONException, sJson keeps its previous
         * value, which is "" on first use.
         */
        public void Gen2Json() {
            try {
                UserInfo userinfo = LocalAccountInfo.getUserInfo(context);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("success", success);
                jsonObject.put("token", encode);
                jsonObject.put("userid", sUserId);
                jsonObject.put("username", userinfo.getUserName());
                String sUserAct = "";
                if (Utils.applicationContext != null) {
                    sUserAct = LocalAccountInfo.getHeadIcon(Utils.applicationContext) + "";
                }
                jsonObject.put("useract", sUserAct);

                sJson = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
