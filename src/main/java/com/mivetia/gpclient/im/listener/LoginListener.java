/*
 * Adapts login callbacks from the IM library into Handler messages. Every message uses what 100
 * and is told apart by the "result_code" int in its Bundle: 0 from OnLoginOk, 1 from
 * OnLoginFailed, 2 from OnMultiLogin and 3 from OnDisConnect. Each of these bundles also carries
 * an "error_str" text. OnAlreadyLogin only prints the listed machines and OnMustLoginOut does
 * nothing, so neither reaches the Handler.
 */
package com.mivetia.gpclient.im.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mivetia.gpclient.im.model.LoginGetInfo;
import com.valvovik.im.Login;
import com.valvovik.kitcore.LoginPacket;

import java.util.List;

public class LoginListener implements LoginPacket.OnLoginListener {

    /**
     * May be null; SendMsg then drops every message silently.
     */
    private Handler mHandler;
    public LoginListener(Handler handler){
        mHandler = handler;
    }
    /**
     * 连接断开
     * @param errorId
     */
    @Override
    public void OnDisConnect(int errorId) {
        // The library's error code is passed through unchanged under "error_id".
        Bundle bundle = new Bundle();
        bundle.putInt("error_id", errorId);
        bundle.putString("error_str", "login DisConnect");
        bundle.putInt("result_code", 3);
        SendMsg(bundle);
    }

    private void SendMsg( Bundle  bundle){
        Message msg = new Message();
        // All four outcomes share this what value, so the receiver must branch on "result_code"
        // rather than on what.
        msg.what = 100;
        msg.setData(bundle);
        if(mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void OnLoginOk(Login.LoginOk_userInfo info) {
        System.out.println(" OnLoginOk " + (info != null ? info.nickname : null));
        // Stays null when info is null, so a receiver seeing result_code 0 must still allow for a
        // null "login_data".
        LoginGetInfo loginGetInfo = null;
        if (info != null) {
            loginGetInfo = new LoginGetInfo();
            loginGetInfo.setAccount(info.account);
            loginGetInfo.setFriendVersion(info.friend_version);
            loginGetInfo.setGroupIds(info.Group_IDs);
            loginGetInfo.setgSVersion(info.GSVersion);
            loginGetInfo.setPlayedGameIds(info.Played_Game_IDs);
            loginGetInfo.setSignature(info.signature);
            loginGetInfo.setTeamIds(info.Team_IDs);
            loginGetInfo.setNickname(info.nickname);
            loginGetInfo.setUserId(info.user_id);
            loginGetInfo.setLoginFlag(info.login_flag);
        }
        Bundle bundle = new Bundle();
        bundle.putString("nickname", info != null ? info.nickname : null);
        bundle.putSerializable("login_data", loginGetInfo);
        bundle.putString("error_str", "login ok");
        bundle.putInt("result_code", 0);
        SendMsg(bundle);
    }

    @Override
    public void OnLoginFailed(int errorID) {

        // Unlike the disconnect case, this uses result_code 1 with the library's error id.
        System.out.println(" OnLoginFailed " + errorID);
        Bundle bundle = new Bundle();
        bundle.putInt("error_id", errorID);
        bundle.putString("error_str", "login err");
        bundle.putInt("result_code", 1);
        SendMsg( bundle);

    }

    @Override
    public void OnMultiLogin(Login.MultiLogin multiClass) {
        // multiClass is read here and below without a null check, so the callback must supply a
        // non-null object.
        System.out.println(" OnMultiLogin " + multiClass.ip + "  " + multiClass.szAccount);
        Bundle bundle = new Bundle();
        bundle.putString("Ip", multiClass.ip);
        bundle.putString("Account", multiClass.szAccount);
        bundle.putString("error_str", "mutiple login");
        bundle.putInt("app_cat",multiClass.appcat);
        bundle.putInt("result_code", 2);
        SendMsg( bundle);
    }

    @Override
    public void OnAlreadyLogin(List<Login.MultiLogin> machineList) {
        // Only prints each entry; machineList must be non-null because its size is read directly.
        int iCount = machineList.size();
        for (int i = 0; i < iCount ; i++) {
            System.out.println(" OnAlreadyLogin " + machineList.get(i).ip + "  " +machineList.get(i).szAccount );
        }

    }

    /**
     * No action is taken, so this callback sends nothing to the Handler.
     */
    @Override
    public void OnMustLoginOut() {

    }
}
