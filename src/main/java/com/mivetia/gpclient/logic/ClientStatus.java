/*
 * Static checks that decide whether "new" badges show: a newer client version reported by
 * ApkUpdate, unclaimed tasks counted in LocalAccountInfo, and pending friend additions when the IM
 * system is enabled.
 */
package com.mivetia.gpclient.logic;

import com.mivetia.gpclient.im.logic.ImFriendAddManager;
import com.mivetia.gpclient.update.ApkUpdate;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.gpclient.utils.Utils;

public class ClientStatus {
	
	/***
	 * 新版本状态
	 * @return
	 */
	public static boolean clientVerHasNew(){
		return ApkUpdate.isHasNew();	
	}

	/**
	 * The settings badge follows the client version check and nothing else.
	 */
	public static boolean myCenterSettingHasNew(){
		return clientVerHasNew();	
	}

	/***
	 * 主页“我”有未领奖的任务
	 * @return
	 */
	public static boolean mainTabMyHasNew(){
		if (LocalAccountInfo.taskUnawardNum >0){
			return true;
		}
		return false;
	}
	/***
	 * 主页“好友”的新增好友
	 * @return
	 */
	public static boolean mainFriendHasNew(){
		// Because of short-circuit evaluation, getNewCount is not called when IM support is off.
		if (Utils.isSupportImSys && ImFriendAddManager.getInstance().getNewCount()>0){
			return true;
		}
		return false;
	}
}
