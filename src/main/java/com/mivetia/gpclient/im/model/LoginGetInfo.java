/*
 * Carries the user details, version numbers, login flag and id lists from an IM login as a
 * serializable bean that is filled through setters and then read through getters.
 */
package com.mivetia.gpclient.im.model;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.List;

/**
 * What the IM login answered about the user, handed from LoginListener to ImOsManager.
 */
public class LoginGetInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * userId, account, nickname and signature have setters only; this class offers no getter for
	 * them, and the same holds for teamIds and playedGameIds.
	 */
	private long userId;
	private String account;
	private String nickname;
	private String signature;
	private long friendVersion;
	private int gSVersion;
	private int loginFlag;
	/**
	 * The id lists use BigInteger, so ids beyond the range of long fit; each setter stores the
	 * caller's list itself rather than a copy, so later changes to that list show through here.
	 */
	private List<BigInteger> groupIds;
	private List<BigInteger> teamIds;
	private List<BigInteger> playedGameIds;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public long getFriendVersion() {
		return friendVersion;
	}

	public void setFriendVersion(long friendVersion) {
		this.friendVersion = friendVersion;
	}

	public int getgSVersion() {
		return gSVersion;
	}

	public void setgSVersion(int gSVersion) {
		this.gSVersion = gSVersion;
	}

	public int getLoginFlag() {
		return loginFlag;
	}

	public void setLoginFlag(int loginFlag) {
		this.loginFlag = loginFlag;
	}

	public List<BigInteger> getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(List<BigInteger> groupIds) {
		this.groupIds = groupIds;
	}

	public void setTeamIds(List<BigInteger> teamIds) {
		this.teamIds = teamIds;
	}

	public void setPlayedGameIds(List<BigInteger> playedGameIds) {
		this.playedGameIds = playedGameIds;
	}
}
