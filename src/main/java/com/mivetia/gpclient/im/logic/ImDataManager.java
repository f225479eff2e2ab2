/*
 * Keeps the current account's friend groups, friend list and a separate list of friend status
 * records in memory, as one shared instance reached through getInstance. An expandable group/child
 * view is answered by scanning the friend list for entries whose group id matches the group at a
 * position. setGroupList and setLocalGroupList put a local default group with id -100 first, and
 * deleting a group moves its friends into that default group. setFriendList merges a server list
 * with the status and common data already held, then copies statuses in from the status list.
 * Several updates re-sort the list so online friends come first, and logout empties all three
 * lists.
 */
package com.mivetia.gpclient.im.logic;

import android.content.Context;
import android.util.Log;

import com.mivetia.gpclient.im.model.FriendGroupInfo;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.im.model.UserCommonData;
import com.mivetia.gpclient.im.service.FriendsFragmentService;
import com.mivetia.gpclient.user.LocalAccountInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class ImDataManager{
	/**
	 * Group id given to the locally created default group, and to friends whose group is deleted.
	 */
	public static final int LOCAL_DEFAULT_GROUPID = -100;
	ArrayList<FriendGroupInfo> groupList = null;
	ArrayList<FriendItem> friendList = null;
	/**
	 * Status records that setFriendStatue copies, by user id, onto the matching friendList
	 * entries.
	 */
	ArrayList<FriendItem> friendstus = null;
	/**
	 * Holder-class idiom: the JVM creates sInstance once, on the first getInstance call; the
	 * public constructor can still make separate instances that share nothing with it.
	 */
	private static class LazyHolder {
		private static final ImDataManager sInstance = new ImDataManager();
    }
	
	public ImDataManager() {
		groupList = new ArrayList<FriendGroupInfo>();
		friendList = new ArrayList<FriendItem>();
		friendstus = new ArrayList<FriendItem>();
	}
	
	public void logout(){
		groupList.clear();
		friendList.clear();
		friendstus.clear();
	}
		
	/**
	 * Only online state is compared, so online friends sort ahead of offline ones. Two friends
	 * with the same online state compare as equal.
	 */
	Comparator comparator = new Comparator() { 
        public int compare(Object o1, Object o2) { 
			FriendItem s1 = (FriendItem) o1; 
			FriendItem s2 = (FriendItem) o2; 
			return s1.isOnLine() == s2.isOnLine() ? 0 : s1.isOnLine() ? -1 : 1;
        }
    };; 
    
	public static ImDataManager getInstance(){
		return ImDataManager.LazyHolder.sInstance;
	}
	
	/**
	 * Static, so it reads the shared instance's groupList, not the list of the object it is called
	 * through.
	 */
	public static int getGroupCount(){
		return getInstance().groupList!=null?getInstance().groupList.size():0;
	}
	
	/**
	 * The own account uses the locally stored head icon; anyone else uses the friend's numeric
	 * head icon as text, which is "0" for a user not in friendList.
	 */
	public String getIconUrl(Context context,long userid){
		String headIndex;
		if(userid == LocalAccountInfo.accountID)
			headIndex = LocalAccountInfo.getUserInfo(context).getHeadicon();
		else 
			headIndex = String.valueOf(getFriendHeadIcon(userid));
		return LocalAccountInfo.getHeadIconUrl(headIndex);
	}
	
	/**
	 * Returns null only for an empty list; a position past the end throws
	 * IndexOutOfBoundsException.
	 */
	public static FriendGroupInfo getGroup(int groupPosition) {
		return getInstance().groupList!=null&&getInstance().groupList.size()>0?getInstance().groupList.get(groupPosition):null;
	}

	/**
	 * Counts members by a full scan; the group comes from the shared instance while friendList
	 * comes from this object.
	 */
	public int getGroupChildCount(int groupPosition) {
		int number = 0;
		FriendGroupInfo group = getGroup(groupPosition);
		if (group == null || friendList == null)return number;
		long groupid = group.getGroupId();
		for (int i = 0; i < friendList.size(); i++) {
			if (friendList.get(i).getGroupId() == groupid) {
				number++;
			}
		}
		return number;
	}
	
	public long getFriendHeadIcon(long userid){
		FriendItem friend = getFriendItem(userid);
		if(friend==null){
			return 0;
		}
		return friend.getHeadIcon();
	}
	
	/**
	 * Linear scan that returns the first entry with the id, or null.
	 */
	public FriendItem getFriendItem(long userid){
		if(friendList!=null){
			for (int j = 0; j< friendList.size(); j++) {
				if (friendList.get(j).getUserId() == userid) {
					return friendList.get(j);
				}
			}
		}
		return null;
	}

	/**
	 * 获取某个组的好友用户
	 */
	public FriendItem getChild(int groupPosition, int childPosition) {
		// Returns the childPosition-th group member in friendList order, e.g. members at list
		// indexes 1, 4 and 6 with childPosition 1 give index 4; the break is reached only for a
		// negative childPosition.
		int number = 0;
		FriendGroupInfo group = getGroup(groupPosition);
		if (group == null || friendList == null)
			return null;
		long groupid = group.getGroupId();
		for (int i = 0; i < friendList.size(); i++) {
			if (friendList.get(i).getGroupId() == groupid) {
				if (childPosition == number)
					return friendList.get(i);
				if (childPosition < number)
					break;
				number++;
			}
		}
		return null;
	}

	public ArrayList<FriendGroupInfo> getGroupList() {
		return groupList;
	}

	/**
	 * Clears and rebuilds the list with the default group first, then the given groups in order.
	 */
	public void setGroupList(ArrayList<FriendGroupInfo> groupList) {
		this.groupList.clear();
		FriendGroupInfo groupinfo = new FriendGroupInfo();
		groupinfo.setGroupId(LOCAL_DEFAULT_GROUPID);
		this.groupList.add(groupinfo);
		if (groupList != null&&groupList.size()>0){
			this.groupList.addAll(groupList);
		}
		checkFriendsGroupInfo();
	}

	/**
	 * Replaces the held status list, then applies it to the friends at once.
	 */
	public void setFriendStauteList(ArrayList<FriendItem> friendstaus){
		friendstus.clear();
		if(friendstaus!=null&&friendstaus.size()>0)
			friendstus.addAll(friendstaus);
		setFriendStatue();
	}
	/**
	 * Nested scan, so every friend matching a status record gets its status flag, game flag and
	 * game detail; any exception is printed to standard output and dropped.
	 */
	public void setFriendStatue() {
		try {
			if (friendstus == null || friendList == null)
				return;
			for(int i=0;i<friendstus.size();i++){
				for(int j=0;j<friendList.size();j++){
					if(friendstus.get(i).getUserId()==friendList.get(j).getUserId()){
						friendList.get(j).setStatusFlag(friendstus.get(i).getStatusFlag());
						friendList.get(j).setStatusGameFlag(friendstus.get(i).getStatusGameFlag());
						friendList.get(j).setStatusGameDel(friendstus.get(i).getStatusGameDel());
					}
				}
			}
			
		} catch (Exception de) {
			System.out.print(de.getMessage());
		}

	}

	/**
	 * The duplicate check relies on FriendGroupInfo's equals, while delete and edit match by group
	 * id.
	 */
	public void addItemGroupList(FriendGroupInfo groupinfo) {
		if (groupList != null && groupinfo != null) {
			if (!groupList.contains(groupinfo))
				groupList.add(groupinfo);
		}
	}

	/**
	 * Removes every group with the id, then moves its friends to the default group so they stay
	 * listed.
	 */
	public void delItemGroupList(FriendGroupInfo groupinfo) {
		if (groupList != null && groupinfo != null) {
			for (Iterator<FriendGroupInfo> iterator = groupList.iterator(); iterator.hasNext();) {
				FriendGroupInfo groupSoure = iterator.next();
				if (groupSoure.getGroupId() == groupinfo.getGroupId()) {
					iterator.remove();
				}
			}
			if (friendList != null) {
				for (int i = 0; i < friendList.size(); i++) {
					if (friendList.get(i).getGroupId() == groupinfo
							.getGroupId()) {
						friendList.get(i).setGroupId(LOCAL_DEFAULT_GROUPID);
					}
				}
			}
		}
	}

	/**
	 * Renames every group that shares the id; other fields are left alone.
	 */
	public void editItemGroupList(FriendGroupInfo groupinfo) {
		if (groupList != null && groupinfo != null) {
			for (int i = 0; i < groupList.size(); i++) {
				if (groupList.get(i).getGroupId() == groupinfo.getGroupId()) {
					groupList.get(i).setGroupName(groupinfo.getGroupName());
				}
			}
		}
	}


	/**
	 * Copies only the block flag to each entry with the same user id; friendinfo must not be null.
	 */
	public void blockOrNot(FriendItem friendinfo) {
		if (friendList != null) {
			for (int i = 0; i < friendList.size(); i++) {
				if (friendList.get(i).getUserId() == friendinfo.getUserId()) {
					friendList.get(i).setBlack(friendinfo.isBlack());
				}
			}
		}
	}

	/**
	 * Never returns null: the own id gives a new item holding only the id, a known friend gives
	 * the live list entry (the last match), and an unknown id gives an empty new item.
	 */
	public FriendItem getFriendInfo(long userid) {
		FriendItem friendinfo = new FriendItem();
		if(userid==LocalAccountInfo.accountID){
			friendinfo.setUserId(userid);
		}else if (friendList != null) {
			for (int i = 0; i < friendList.size(); i++) {
				if (friendList.get(i).getUserId() == userid) {
					friendinfo = friendList.get(i);
				}
			}
		}
		return friendinfo;
	}

	public ArrayList<FriendItem> getFriendList() {
		return friendList;
	}

	/**
	 * Stops at the first entry with the id and returns true only when isCommonDataChanged reports
	 * a difference and the new data is stored.
	 */
	public boolean updateFriendItem(UserCommonData addfriendInfo) {
		boolean hasChanged = false;
		if (addfriendInfo == null || friendList == null)
			return hasChanged;
		for (int i = 0; i < friendList.size(); i++) {
			if (friendList.get(i).getUserId() == addfriendInfo.getUserid()) {
				if (friendList.get(i).isCommonDataChanged(addfriendInfo)) {
					friendList.get(i).setCommonData(addfriendInfo);
					hasChanged = true;
				}
				break;
			}
		}
		return hasChanged;
	}

	/**
	 * Sets the remark on every matching entry; the result is false whether or not a match was
	 * found.
	 */
	public boolean updateFriendItemRemark(long uid, String remark) {
		if (friendList != null) {

			for (int i = 0; i < friendList.size(); i++) {
				if (friendList.get(i).getUserId() == uid) {
					friendList.get(i).setUserRemark(remark);;
				}
			}
		}
		return false;
	}

	public boolean isMyFriend(long userid) {
		boolean found = false;
		if (friendList != null) {
			for (FriendItem friendInfo : friendList) {
				if (friendInfo.getUserId() == userid) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * Only achieveId 2 is applied, storing xmlStr as the user name; the list is re-sorted in every
	 * case.
	 */
	public void setFriendStatueInfo(long userid,int achieveId,String xmlStr){
		FriendItem friendinfo = null;
		if (friendList != null) {
			for (FriendItem friendInfo : friendList) {
				if (friendInfo.getUserId() == userid) {
					friendinfo = friendInfo;
					break;
				}
			}
		}
		if(friendinfo!=null){
			if(achieveId==2)	
				friendinfo.setUserName(xmlStr);
		}
		Collections.sort(friendList,comparator);
	}

	/**
	 * The status flag is replaced only when the online state it implies differs, so two status
	 * values with the same online state leave the old flag; a changed game flag also replaces the
	 * game detail.
	 */
	public boolean updateFriendStatus(long userid, int status,int gamestatus,String str) {
		boolean ischanged = false;
		for (int i = 0; i < friendList.size(); i++) {
			if (friendList.get(i).getUserId() == userid) {
				if (friendList.get(i).isOnLine() != FriendItem.isOnline(status)) {
					ischanged = true;
					Log.d("ImOsManager","有变化:"+status);
					friendList.get(i).setStatusFlag(status);
				}
				if(friendList.get(i).getStatusGameFlag()!=gamestatus){
					ischanged = true;
					friendList.get(i).setStatusGameFlag(gamestatus);
					friendList.get(i).setStatusGameDel(str);
				}
				break;
			}
		}
		// Collections.sort is stable, so friends keep their relative order within the online and
		// offline blocks.
		Collections.sort(friendList,comparator);
		return ischanged;
	}

	/**
	 * Removes only the first entry with the id.
	 */
	public boolean delFriend(long userid) {
		if (friendList != null) {
			for (int i = 0; i < friendList.size(); i++) {
				if (friendList.get(i).getUserId() == userid) {
					friendList.remove(i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 备份用户状态及用户id，添加好友列表
	 * 
	 * @param friendListSrv
	 */

	public void setFriendList(ArrayList<FriendItem> friendListSrv) {
		if (friendList == null) {
			friendList = new ArrayList<FriendItem>();
		}

		boolean found = false;
		// 备份用户状态及用户id 添加好友列表
		if (friendListSrv != null) {
			for (int i = 0; i < friendListSrv.size(); i++) {
				for (int j = 0; j < friendList.size(); j++) {
					if (friendList.get(j).getCommonData() != null) {
						if (friendListSrv.get(i).getUserId() == friendList.get(j).getUserId()) {
							friendListSrv.get(i).setStatusFlag(friendList.get(j).getStatusFlag());
							friendListSrv.get(i).setCommonData(friendList.get(j).getCommonData());
							friendList.get(j).setCommonData(null);
							break;
						}
					}
				}
			}
			// Second pass rebuilds the list from the server objects, keeping the first of each
			// user id, e.g. A, B, A gives A, B.
			friendList.clear();
			for (int i = 0; i < friendListSrv.size(); i++) {
				found = false;
				for (int j = 0; j < friendList.size(); j++) {
					if (friendListSrv.get(i).getUserId() == friendList.get(j).getUserId()) {
						found = true;
						break;
					}
				}
				if (found == false) {
					friendList.add(friendListSrv.get(i));
				}
			}

		}
		setFriendStatue();
		checkFriendsGroupInfo();
		// 使用旧版归并排序
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		Collections.sort(friendList,comparator);
	}

	/**
	 * Overwrites each friend's common data with the cached copy when one exists; the cache lookup
	 * runs twice per friend.
	 */
	public void setFriendListExpand(Context mContext) {
		if (friendList != null) {

			for (int i = 0; i < friendList.size(); i++) {
				if (mContext!=null&&FriendsFragmentService.getCacheUserCommonData(mContext,
						friendList.get(i).getUserId()) != null) {
					friendList.get(i).setCommonData(FriendsFragmentService.getCacheUserCommonData(mContext,
							friendList.get(i).getUserId()));
				}
			}
		}
	
	}
	/**
	 * Adds the default group only when the list is empty; a non-empty list without it is left as
	 * is.
	 */
	private void checkFriendsGroupInfo(){
		if(groupList==null)
			groupList = new ArrayList<FriendGroupInfo>();
		if(groupList.size()==0){
			FriendGroupInfo groupinfo = new FriendGroupInfo();
			groupinfo.setGroupId(LOCAL_DEFAULT_GROUPID);
			groupList.add(groupinfo);
		}
	}

	public void setLocalGroupList(ArrayList<FriendGroupInfo> groupList){
		this.groupList.clear();
		FriendGroupInfo groupinfo = new FriendGroupInfo();
		groupinfo.setGroupId(LOCAL_DEFAULT_GROUPID);
		this.groupList.add(groupinfo);
		if (groupList != null&&groupList.size()>0){
			this.groupList.addAll(groupList);
		}
		checkFriendsGroupInfo();
	}
	
	/**
	 * Takes the caller's list itself as friendList and sorts it in place; the clear first empties
	 * the previous list object, so passing the current list leaves it empty.
	 */
	public void setLocalFriendList(ArrayList<FriendItem> friendList) {
		if(friendList==null){
			friendList = new ArrayList<FriendItem>();
		}
		this.friendList.clear();
		this.friendList = friendList;
		checkFriendsGroupInfo();
		Collections.sort(this.friendList,comparator);
	}

}
