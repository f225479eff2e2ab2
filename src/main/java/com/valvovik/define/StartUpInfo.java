/*
 * Static, mutable fields holding login and startup values shared across the whole process. Strings
 * start null and numbers start at zero until assigned.
 */
package com.valvovik.define;

public class StartUpInfo {
    public static String szAccount;
    public static String szPassword;
    public static String szNickName;
    public static int dwIP;
    public static int iAppcat;
    public static String szMac;

    //SDK版本和联系人的version
    public static String szVersion;
    public static long lfriend_version;
    public static int iLoginStatus;
    public static int iEncodeType;
}
