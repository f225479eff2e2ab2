/*
 * Validates an account and starts AccountRemoteService with it as an intent extra, so that another
 * app can fetch it over binder. A private helper opens an app by its package name.
 */
package com.mivetia.gpclient.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import yiyi.com.gamelib.AccountInfoParcel;

/**
 *用于启动app
 * 流程：
 * 1、启动远程server服务，通过Intent传入accountInfo
 * 2、启动app 通过Context context.getPackageManager().getLaunchIntentForPackage(packageName)
 * 3、其他应用bind远程server服务，调用getAccountInfo()获取account，
 * 然后调用isReceived(true)告诉远程server服务
 * 4、远程server服务执行mUnbind()，stop自己，结束该服务
 */

public class LaunchApp {

    private AccountInfoParcel account;

    public LaunchApp(AccountInfoParcel account) {
        this.account = account;
    }

    /**
     * 初始化 account
     **/
    public static LaunchApp init(AccountInfoParcel account) {

        // A null account skips validation and is wrapped as is.
        if (account != null) {
            String accountName = account.getAccountName();
            String password = account.getAccountMd5Password();
            String packageName = account.getPackageName();

            // The non-short-circuit | evaluates all three checks. TextUtils.isEmpty is true for
            // null or "", so any missing name, password or package name throws.
            if (TextUtils.isEmpty(accountName) |
                    TextUtils.isEmpty(password) |
                    TextUtils.isEmpty(packageName)) {
                throw new RuntimeException("params error");
            }
        }

        return new LaunchApp(account);
    }

    /**
     * 启动一个远程服务，用于向其他应用提供账号信息
     **/
    public void launch(Context context) {
        Intent service = new Intent(context, AccountRemoteService.class);
        // The key must match the one AccountRemoteService.onStart reads.
        service.putExtra("AccountInfo", account);
        context.startService(service);
    }

    private void startGame(Context context, String packageName){
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage gives null when the package is not installed or has no
        // launcher activity, and then nothing starts.
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
