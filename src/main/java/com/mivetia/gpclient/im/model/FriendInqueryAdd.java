/*
 * Represents one add-friend request as a list row: who asked (nickname, user id, head icon), the
 * request text, its time, the reply result, and session and transaction keys that tie it to the
 * exchange. OnInitMap turns the displayable fields into a view-id to value map for the
 * BaseViewItem parent. setResult also overwrites tmpAckType, so the two stay equal until
 * tmpAckType is set on its own.
 */
package com.mivetia.gpclient.im.model;

import com.mivetia.gpclient.model.BaseViewItem;
import com.mivetia.gpclient.user.LocalAccountInfo;
import com.mivetia.yyjoy.gpclient.R;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class FriendInqueryAdd extends BaseViewItem  implements Serializable{
	
	private static final long serialVersionUID = -7484554547928753311L;
	
	private String nickName;
	private long  userId ;
	private String prompt ;
	private long time ;
	/**
	 * result and tmpAckType start at different non-zero values, 0xff and 0xfe, so they differ
	 * until setResult runs.
	 */
	private int result = 0xff ;
	private int headIcon = 0;
	private boolean isUpdated = false;
	private boolean isNewMsg  = false;
	private long trancatiotimeKey  = 0 ;
	private String trancationKey = "" ;
	private long sessionId = 0 ;
	private int tmpAckType = 0xfe ;
	private boolean hasAdded  ;
	
	
	
	
	
	public boolean isHasAdded() {
		return hasAdded;
	}
	public void setHasAdded(boolean hasAdded) {
		this.hasAdded = hasAdded;
	}
	
	public long getSessionId() {
		return sessionId;
	}
	public void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}
	public int getTmpAckType() {
		return tmpAckType;
	}
	public void setTmpAckType(int tmpAckType) {
		this.tmpAckType = tmpAckType;
	}
	public long getTrancatiotimeKey() {
		return trancatiotimeKey;
	}

	public void setTrancatiotimeKey(long trancatiotimeKey) {
		this.trancatiotimeKey = trancatiotimeKey;
	}

	public String getTrancationKey() {
		return trancationKey;
	}

	public void setTrancationKey(String trancationKey) {
		this.trancationKey = trancationKey;
	}

	public boolean isUpdated() {
		return isUpdated;
	}

	public void setUpdated(boolean isUpdated) {
		this.isUpdated = isUpdated;
	}

	public boolean isNewMsg() {
		return isNewMsg;
	}

	public void setNewMsg(boolean isNewMsg) {
		this.isNewMsg = isNewMsg;
	}

	
	public int getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(int headIcon) {
		this.headIcon = headIcon;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
		this.tmpAckType = result ;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public long getUserId() {
		return userId;
	}


	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	/**
	 * Leaves out sessionId, tmpAckType and hasAdded.
	 */
	@Override
	public String toString() {
		return "FriendInqueryAdd [nickName=" + nickName + ", userId=" + userId
				+ ", prompt=" + prompt + ", time=" + time + ", result="
				+ result + ", headIcon=" + headIcon + ", isUpdated="
				+ isUpdated + ", isNewMsg=" + isNewMsg
				+ ", trancatiotimeKey=" + trancatiotimeKey
				+ ", trancationKey=" + trancationKey + "]";
	}
	/**
	 * Uses a LinkedHashMap so entries keep this insertion order. Only the head icon, turned into a
	 * URL by LocalAccountInfo.getHeadIconUrl, the nickname and the prompt get real values; the
	 * other five view ids map to empty strings.
	 */
	@Override
	protected void OnInitMap() {
		LinkedHashMap<Integer, Object>  map = new LinkedHashMap<Integer, Object>();
		if (map != null) {
			//header iconid
				map.put(R.id.id_inqueryadd_item_img,LocalAccountInfo.getHeadIconUrl(headIcon));
				// Nick Name
				map.put(R.id.id_inqueryadd_item_title,nickName);
				// description
				map.put(R.id.id_inqueryadd_item_description, prompt);
				// time
				map.put(R.id.id_inqueryadd_item_time, "");
				//background
				map.put(R.id.id_inqueryadd_item_rl_view, "");
				//status
				map.put(R.id.id_inqueryadd_btn, "");
				//viewUpdate
				map.put(R.id.id_inqueryadd_result, "");
				//from
				map.put(R.id.id_inqueryadd_item_from, "");
				
				// Hands the finished map to the parent through setmMap; a null nickname or prompt
				// is stored as null.
				this.setmMap(map);
			}
	}
	
}
