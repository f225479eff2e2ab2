/*
 * Models one entry in the friend list: user id, display name, signature, remark, group, online
 * status word, game and medal id lists, and blacklist and friendship flags. Profile details such
 * as head icon, level, sex, union name and VIP flags live in an optional UserCommonData, and the
 * getters that read it return 0, an empty string or false while it is null. isCommonDataChanged
 * lets a caller check whether freshly received profile data differs before replacing it with
 * setCommonData.
 */
package com.mivetia.gpclient.im.model;

import com.mivetia.gpclient.im.utils.ImUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: FriendItem
 * @Description: 好友对象，字段包含的信息与权限列表中好友信息相关
 * 
 */
public class FriendItem implements Serializable
{

	private static final long serialVersionUID = 1L;

	protected long userId;
	private  UserCommonData commonData;
	private String userName;
	private String userSignature;
	private long groupId;
	long statusFlag;
	/**
	 * Both lists start empty, so getters return a non-null list unless a setter passes null;
	 * getters hand out the live list, so changes made by callers show up here.
	 */
	List<Long> gameMedalList = new ArrayList<Long>();
	List<Long> gamesList = new ArrayList<Long>();
	boolean isBlack;
	int isMyfriend;

	public String getUserRemark()
	{
		return userRemark;
	}

	public void setUserRemark(String userRemark)
	{
		this.userRemark = userRemark;
	}

	/**
	 * @Description: 是否在玩游戏
	 */
	int statusGameFlag = 100;
	String statusGameDel;

	/**
	 * @Description: 备注名
	 */
	String userRemark;
	/**
	 * @Description: 客户端类型
	 */
	int  appcat;

	/**
	 * 用户类型
	 */
	int userType;

	public String getStatusGameDel()
	{
		return statusGameDel;
	}

	public void setStatusGameDel(String statusGameDel)
	{
		this.statusGameDel = statusGameDel;
	}

	/**
	 * @return the statusGameFlag
	 */
	public int getStatusGameFlag()
	{
		return statusGameFlag;
	}

	/**
	 * @param statusGameFlag
	 *            the statusGameFlag to set
	 */
	public void setStatusGameFlag(int statusGameFlag)
	{
		this.statusGameFlag = statusGameFlag;
	}


	public long getUserId()
	{
		return userId;
	}

	public int getHeadIcon() {
		return (commonData!=null)?commonData.getHeadicon():0;
	}
	public String getUserunion() {
		return (commonData!=null)?commonData.getUnionname ():"";
	}
	/**
	 * A missing profile gives a flag word of 0, which has neither VIP bit, so the result is false.
	 * Otherwise each mask goes to ImUtils.hasStyle and a match on either makes the user VIP.
	 */
	public boolean Isvip() {
		long userflag=(commonData!=null)?commonData.getUserflag():(long)0 ;
		return (ImUtils.hasStyle(userflag, Constant.VIP_FLAG_VALUE1))||(ImUtils.hasStyle(userflag, Constant.VIP_FLAG_VALUE2));
	}
	public int getLevel() {
		return (commonData!=null)?commonData.getLevel():0;
	}
	public int getSex()
    {
        return (commonData!= null)?commonData.getSex():0;
    }

	public void setUserId(long userId)
	{
		this.userId = userId;
	}

	public void setCommonData(UserCommonData commonData)
	{
		this.commonData = commonData;

	}

	/**
	 * Returns false for a null argument, true when this item has no profile yet, and otherwise
	 * true only if head icon, sex, signature, union name, level or platform VIP differs. The
	 * strings are compared with equals called on the argument's fields, so those two must not be
	 * null. The argument is not stored; setCommonData does that.
	 */
	public boolean isCommonDataChanged(UserCommonData mcommonData)
	{
		boolean result=false;
		if(mcommonData!=null)
		{
			if(this.commonData==null)
			{
				result=true;
			}else
			if(mcommonData.headicon!=commonData.headicon ||
					mcommonData.sex!=commonData.sex ||
							!mcommonData.signatrue.equals(commonData.signatrue) ||
									!mcommonData.unionname.equals(commonData.unionname)
											||mcommonData.level!=commonData.level
													||mcommonData.platformvip!=commonData.platformvip
							)
			{
				result=true;
			}
		}
		return result;
	}

	public UserCommonData getCommonData() {
		return commonData;
	}

	public FriendItem()
	{

	}

	/**
	 * Leaves userId at 0 and commonData null, so profile getters return their defaults until
	 * setCommonData runs.
	 */
	public FriendItem(String name, String signature,long groupId)
	{
		super();
		this.userName = name;
		this.userSignature = signature;
		this.groupId=groupId;
	}

	/**
	 * Counts a status of 60, 0 or 50 as offline and every other value as online: 50 gives false, 1
	 * gives true. The static isOnline applies the same rule to an int status.
	 */
	public boolean isOnLine()
	{
		return !(statusFlag == 60 || statusFlag ==
				0 || statusFlag == 50);
	}
	public static boolean isOnline(int status) {
		return (60 != status && 0 != status && 50 != status);
	}

	public int getUserType() {
		return userType;
	}

	@Override
	public String toString() {
		return "FriendItem [userName=" + userName + ", userSignature="
				+ userSignature + ", groupId=" + groupId + ", statusFlag="
				+ statusFlag + ", gameMedalList=" + gameMedalList
				+ ", gamesList=" + gamesList + ", isBlack=" + isBlack
				+ ", isMyfriend=" + isMyfriend + ", appcat=" + appcat
				+ ", userType=" + userType + "]";
	}

	public boolean isBlack() {
		return isBlack;
	}

	public void setBlack(boolean isBlack) {
		this.isBlack = isBlack;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getAppcat() {
		return appcat;
	}

	public void setAppcat(int appcat) {
		this.appcat = appcat;
	}

	public int getIsMyfriend() {
		return isMyfriend;
	}

	public void setIsMyfriend(int isMyfriend) {
		this.isMyfriend = isMyfriend;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}



	public String getUserSignature()
	{
		return userSignature;
	}

	public void setUserSignature(String userSignature)
	{
		this.userSignature = userSignature;
	}

	public long getStatusFlag()
	{
		return statusFlag;
	}

	public void setStatusFlag(long statusFlag)
	{
		this.statusFlag = statusFlag;
	}

	public long getGroupId()
	{
		return groupId;
	}

	public void setGroupId(long groupId)
	{
		this.groupId = groupId;
	}

	public List<Long> getGameMedalList()
	{
		return gameMedalList;
	}

	public void setGameMedalList(List<Long> gameMedalList)
	{
		this.gameMedalList = gameMedalList;
	}

	public List<Long> getGamesList()
	{
		return gamesList;
	}

	public void setGamesList(List<Long> gamesList)
	{
		this.gamesList = gamesList;
	}


}
