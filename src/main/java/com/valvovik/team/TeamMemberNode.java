/*
 * Builds a TeamMember protobuf step by step. The setters write into either the member builder or a
 * separate status builder. getTeamMember copies the built status into the member and then builds
 * it. The status starts as major 1, minor 1, description "none" and minor X 0; only the
 * description can be changed here.
 */
package com.valvovik.team;

import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.Userstatus;

/**
 * 群成员实体的构造类
 *
 */
public class TeamMemberNode {
	
	private Userstatus.UserStatus.Builder StatusBuilder;
	private ClientProtoBuf.TeamMember.Builder TeamMemberBuilder;
	
	public  TeamMemberNode() {
		StatusBuilder = Userstatus.UserStatus.newBuilder();
		StatusBuilder.setMajorStatus(1);
		StatusBuilder.setMinorStatus(1);
		StatusBuilder.setDescription("none");
		StatusBuilder.setMinorStatusX(0L);
		TeamMemberBuilder= ClientProtoBuf.TeamMember.newBuilder();
	}
	
	/**
	 * 设置群成员的userId
	 * @param userId:群成员ID
	 */
	public void setUserId(long userId) {
		TeamMemberBuilder.setUserId(userId);
	}
	
	/**
	 * 设置群成员的alias,群成员个人别名
	 * @param alias:群成员别名
	 */
	public void setAlias(String alias) {
		 TeamMemberBuilder.setAlias(alias);
	}
	
	/**
	 * 设置群成员的Role
	 * @param Role:群成员角色
	 */
	public void setRole(int Role) {
		 // The int is turned into a TeamRole; a number with no matching role yields null, which
		 // the protobuf setter rejects with a NullPointerException.
		 TeamMemberBuilder.setRole(ClientProtoBuf.TeamRole.valueOf(Role));
	}
	
	/**
	 * 设置群成员备注
	 * @param Description：群成员备注信息
	 */
	public void setDescription(String Description) {
		StatusBuilder.setDescription(Description);
	}
	
	/**
	 * 获得群成员的status信息
	 * @return StatusBuilder.build(): 群成员的status信息
	 */
	public Userstatus.UserStatus getUserStatus() {
		return StatusBuilder.build();
	}
	
	/**
	 * 获取封装好的群成员实体
	 * @return TeamMemberBuilder.build():封装好的群成员实体
	 */
	public ClientProtoBuf.TeamMember getTeamMember() {
		// The status is copied on every call, so a setDescription made after an earlier
		// getTeamMember shows up in the next result.
		TeamMemberBuilder.setStatus(getUserStatus());
		return TeamMemberBuilder.build();
	}
}
