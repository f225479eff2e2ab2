/*
 * Holds only three rank category codes, numbered 1 to 3, with no state.
 */
package com.mivetia.gpclient.model;

public class RankInfo {
	
	public final static int RANK_ARENA = 1;//竞技场排行
	public final static int RANK_TIAN= 2;//天梯排行
	public final static int RANK_MING= 3;//名人堂排行
	
}
