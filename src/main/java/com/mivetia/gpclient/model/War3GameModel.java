/*
 * Holds two page-type codes and a shared, reassignable key prefix string.
 */
package com.mivetia.gpclient.model;

public class War3GameModel {

    public final static int WAR3_GAME_PAGE_TYPE_WEB = 1;
    public final static int WAR3_GAME_PAGE_TYPE_VIDEO = 2;

    public static String key="yiyi_war3_";
}
