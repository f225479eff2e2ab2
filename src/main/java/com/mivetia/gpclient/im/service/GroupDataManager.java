/*
 * Persists two lists, friend groups and friends, as strings produced by SerializationUtils. The
 * strings are stored through SPDataManager's saveObject, getObject and remove under the keys
 * im_group and im_friend. Readers return null when nothing is stored or decoding throws
 * ClassNotFoundException or IOException. Writers ignore a null list, remove the key for an empty
 * list, and keep the old value if serialization yields an empty string. The context given to the
 * constructor is used for every read and write.
 */
package com.mivetia.gpclient.im.service;

import android.content.Context;
import android.util.Log;

import com.mivetia.gpclient.im.model.FriendGroupInfo;
import com.mivetia.gpclient.im.model.FriendItem;
import com.mivetia.gpclient.utils.SerializationUtils;
import com.mivetia.gpclient.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * @title 分组数据管理
 */
public class GroupDataManager extends SPDataManager {
    /**
     * Storage keys for the group list and the friend list. Every instance uses the same names, so
     * all managers share the stored data.
     */
    private String keyNameGroup = "im_group";
	private String keyNameFriend = "im_friend";
    Context context;

    public GroupDataManager(Context context) {
        this.context = context;
    }

    /**
     * 获取分组
     * @return
     */
    public ArrayList<FriendGroupInfo> getGroupList() {
        ArrayList<FriendGroupInfo> groupListTemporary = null;
        String serializationStr = getObject(context,keyNameGroup);
        try {
            if(!StringUtils.isEmpty(serializationStr)){
                // The cast assumes the stored string was written by setGroupList, which serializes
                // an ArrayList of FriendGroupInfo.
                groupListTemporary = (ArrayList<FriendGroupInfo>)SerializationUtils.deSerialization(serializationStr);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return groupListTemporary;
    }

    /**
     * 获取重新组合分组
     * @return
     */
    public ArrayList<FriendGroupInfo> getRecombineGroupList() {
        // Reads the same key and decodes it the same way as getGroupList, so both return equal
        // content.
        ArrayList<FriendGroupInfo> groupListTemporary = null;
        String serializationStr = getObject(context,keyNameGroup);
        try {
            if(!StringUtils.isEmpty(serializationStr)){
                groupListTemporary = (ArrayList<FriendGroupInfo>)SerializationUtils.deSerialization(serializationStr);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return groupListTemporary;
    }

    /**
     * 保存分组
     */
    public void setGroupList(ArrayList<FriendGroupInfo> groupList){
        // A null list leaves the stored value as it is. An empty list deletes it, so a later
        // getGroupList returns null rather than an empty list.
        if(groupList!=null){
            if(groupList.size()>0){
                String serializationStr = SerializationUtils.serialize(groupList);
                if(StringUtils.isEmpty(serializationStr)){
                    // An empty serialization result is logged and nothing is saved, so the
                    // previously stored list stays in place.
                    Log.e("SPDataManager","序列化出现错误");
                }else{
                    saveObject(context,keyNameGroup,serializationStr);
                }
            }else{
                remove(context,keyNameGroup);
            }
        }
    }
    
    /**
     * 获取好友
     * @return
     */
    public ArrayList<FriendItem> getFriendList() {
    	ArrayList<FriendItem> friendListTemporary = null;
    	String serializationStr = getObject(context,keyNameFriend);
    	try {
    		if(!StringUtils.isEmpty(serializationStr)){
    			// The cast assumes the stored string was written by setFriendList.
    			friendListTemporary = (ArrayList<FriendItem>)SerializationUtils.deSerialization(serializationStr);
    		}
    	} catch (ClassNotFoundException e) {
    		e.printStackTrace();
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	return friendListTemporary;
    }
    
    /**
     * 保存好友
     */
    public void setFriendList(ArrayList<FriendItem> friendList){
    	// Follows the same rules as setGroupList: null is ignored, an empty list removes
    	// im_friend, and a failed serialization keeps the old value.
    	if(friendList!=null){
    		if(friendList.size()>0){
    			String serializationStr = SerializationUtils.serialize(friendList);
    			if(StringUtils.isEmpty(serializationStr)){
    				Log.e("SPDataManager","序列化出现错误");
    			}else{
    				saveObject(context,keyNameFriend,serializationStr);
    			}
    		}else{
    			remove(context,keyNameFriend);
    		}
    	}
    }

}
