/*
 * Three independent sets of int constants: user type codes, presence status codes and sex codes.
 * Presence codes are spaced in tens from 10 to 60, with 11 and 12 as variants inside the idle band
 * and 100 for custom. User types use separate numeric bands.
 */
package com.valvovik.define;

public class UserStatus_define {
    public static final int UserType_Ordinary = 0;    ///< 普通用户
    public static final int UserType_GameMaster = 1;    ///< 游戏专员
    /**
     * User types fall into three bands: 0–1, 1001–1101 and 7001–7010.
     */
    public static final int UserType_11_Visitor = 1001;
    public static final int UserType_11_From_360 = 1002;   ///< 360登录用户
    public static final int UserType_11_VIP = 1101;
    public static final int UserType_7F_VIP_1 = 7001;
    public static final int UserType_7F_VIP_2 = 7002;
    public static final int UserType_7F_VIP_3 = 7003;
    public static final int UserType_7F_VIP_4 = 7004;
    public static final int UserType_7F_VIP_Pay_By_Year = 7010;

    /**
     * S_OFFLINE is 60, not 0, so an unset int field does not read as offline.
     */
    public static final int S_IDLE = 10;
    public static final int S_WantGame = 11;
    public static final int S_WantChat = 12;
    public static final int S_AWAY = 20;
    public static final int S_BUSY = 30;
    public static final int S_DO_NOT_DISTURB = 40;
    public static final int S_INVISIBLE = 50;
    public static final int S_OFFLINE = 60;
    public static final int S_CUSTOM = 100;

    /**
     * SEX_UNKNOWN equals the int default, so an unset field reads as unknown.
     */
    public static final int SEX_UNKNOWN = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
}
