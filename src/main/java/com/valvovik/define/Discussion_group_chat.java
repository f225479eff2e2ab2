/*
 * Integer constants for group chats, sorted into nested holder classes: group type, how open a
 * group is, how a join request gets approved, and game category and sub-category codes. The values
 * are plain ints, not enums. Callers compare them directly, and the compiler accepts any int where
 * one of these is expected.
 */
package com.valvovik.define;

/**
 * 定义了群聊的一些属性
 */
public class Discussion_group_chat {

    /**
     * 群的类型
     */
    public static class TeamType {
        /**
         * Group types run 0 to 3 with no gaps.
         */
        public static final int TeamType_Team = 0;  //群
        public static final int TeamType_Guild = 1; //公会
        public static final int TeamType_Official = 2;  //官方
        public static final int TeamType_Topic = 3; //专题
    }

    /**
     * 群的公开性
     */
    public static class Openness {
        /**
         * Openness starts at 1, so the int default 0 is not a valid openness value.
         */
        public static final int open_public = 1;    //公开
        public static final int open_rotected = 2;  //需要验证
        public static final int open_private = 3;   //隐私
    }

    /**
     * 认证的类别
     */
    public static class AuthMethodDefine {
        /**
         * Approval codes start at 1. Code 3 admits a user by password instead of by manager
         * approval.
         */
        public static final int one_manager_agree = 1;  //一个群主或者管理员同意即可
        public static final int all_manager_agree = 2;  //所有的管理员都同意才能
        public static final int check_password = 3; //填写密码才能加入
    }

    /**
     * 游戏大分类总共有6个
     */
    public static class E_TEAM_CATEGORY {
        public static final int eTeamCat_Unknow = 0;   //未知的类别
        public static final int eTeamCat_War3 = 1;  //war3游戏
        public static final int eTeamCat_SanGuo = 2;    //三国
        public static final int eTeamCat_EF = 3;    //ef游戏
        public static final int eTeamCat_Casual = 4;    //休闲游戏
        /**
         * 0x0000FFFF is 65535, the largest unsigned 16-bit value. It sits far above the 0–4 range
         * of the other categories.
         */
        public static final int eTeamCat_Others = 0x0000FFFF;   //其他
    }

    /**
     * 游戏小分类
     */
    public static class E_TEAM_SUB_CATEGORY {
        /**
         * Sub-category codes fall into bands: 1–10, 101–104, 201 and 301–309. Others shares
         * 0x0000FFFF with the top-level Others category. Within 301–309 the declarations are not
         * in numeric order, so check values, not positions, when picking a new code.
         */
        public static final int eTeamSubCat_Unknow = 0;
        public static final int eTeamSubCat_DotA = 1;   //DOTA类
        public static final int eTeamSubCat_IMBA = 2;   //IMBA类
        public static final int eTeamSubCat_IMCA = 3;   //IMCA类
        public static final int eTeamSubCat_OMG = 4;
        public static final int eTeamSubCat_ZhenSan = 5;    //真三
        public static final int eTeamSubCat_XinChang = 6;
        public static final int eTeamSubCat_War3RPG = 7;    //war3类rpg
        public static final int eTeamSubCat_ChenHai = 8;
        public static final int eTeamSubCat_RenZheCun = 9;  //忍者村
        public static final int eTeamSubCat_SanGuo = 10;    //三国
        /**
         * EF is the only code in the 200 band.
         */
        public static final int eTeamSubCat_EF = 201;   //ef
        public static final int eTeamSubCat_Others = 0x0000FFFF;    //其他
        public static final int eTeamSubCat_JinGeTieMa = 101;   //金戈铁马
        public static final int eTeamSubCat_QunXiongZhuLu = 102;    //群雄逐鹿
        public static final int eTeamSubCat_SanGuoZhengBa = 103;    //三国争霸
        public static final int eTeamSubCat_SanGuoZhengBa2 = 104;   //三国争霸2
        public static final int eTeamSubCat_JieJiSanGuo = 302;
        public static final int eTeamSubCat_LieYan = 301;
        public static final int eTeamSubCat_DaXiaZhuan = 303;   //大侠传
        public static final int eTeamSubCat_DaDuanLan = 306;
        public static final int eTeamSubCat_YuTian = 305;   //御天
        public static final int eTeamSubCat_LongWndZhuanYu = 304;
        public static final int eTeamSubCat_QianXian = 307;
        public static final int eTeamSubCat_GongChengLveDi = 308;
        public static final int eTeamSubCat_QiangHun = 309;
    }

}
