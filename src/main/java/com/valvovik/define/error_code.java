/*
 * Integer result codes. 0 is success, 1–25 are specific outcomes, and 1000–1004 name server
 * components derived from error_server_gs. accept (4) and refuse (5) sit in the same sequence as
 * the errors, so a nonzero value alone does not mark an error.
 */
package com.valvovik.define;

/**
 * 错误码
 */
public class error_code {

    /**
     * Codes 0 through 25 are consecutive with no gaps.
     */
    public static final int success = 0;//成功
    public static final int error_account = 1;//用户名错误
    public static final int error_password = 2;//密码错误
    public static final int error_server = 3;//服务器内部错误
    public static final int accept = 4;//防止union或Enum做参数类型
    public static final int refuse = 5;//防止union或Enum做参数类型
    public static final int error_arg = 6;//错误参数
    public static final int fail = 7;//通用错误
    public static final int error_privilege = 8;//权限错误
    public static final int error_parse_protobuf = 9;//解析PROTOBUF错误
    public static final int error_serialize_protobuf = 10;//序列化protobuf错误
    public static final int error_user_offline = 11;//用户不在线
    public static final int error_memory_allocate = 12;//内存分配错误
    public static final int error_time_out = 13;//超时错误
    public static final int error_maximum_friends = 14;//好友达到最大数
    public static final int error_login_auth = 15;//需要登录认证
    /**
     * Shares its comment with 15 but is a distinct value, so the two are told apart by number.
     */
    public static final int error_login_auth_password_crc32 = 16;//需要登录认证
    public static final int error_has_logout = 17;//帐号已经登出
    public static final int error_maximum_groups = 18;//群组数目达到最大数
    public static final int error_maximum_teams = 19;//群数达到最大数
    public static final int error_maximum_team_members = 20;//群成员数达到最大数
    public static final int error_need_auth = 21;//需要问题认证，用于加群
    public static final int error_has_been = 22;//已经在群里(群邀请)
    public static final int error_too_busy = 23;//服务器太繁忙
    public static final int error_maximum_daily = 24;//达到一天最大量
    public static final int error_file_expired = 25;//文件过期

    // 错误宏
    public static final int error_server_gs = 1000;         // GS错误
    /**
     * Derived from error_server_gs: gs 1000, ds 1001, ts 1002, ss 1003, ns 1004. Changing
     * error_server_gs shifts all five together.
     */
    public static final int error_server_ds = error_server_gs + 1;   // DS错误
    public static final int error_server_ts = error_server_gs + 2;   // TS错误
    public static final int error_server_ss = error_server_gs + 3;   // SS错误
    public static final int error_server_ns = error_server_gs + 4;   // NS错误
}
