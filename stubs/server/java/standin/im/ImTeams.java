// Stand-in for the IM chat server's team (discussion group) handlers, as far as com.valvovik's Team calls go.
package standin.im;

import com.valvovik.protobuf.ClientProtoBuf.*;
import com.valvovik.protobuf.ErrorCode;

import static com.valvovik.define.error_code.*;

/** Teams: the creator manages; openness 1 lets anyone in, 3 only by invitation, 2 by password (auth 3) or the creator's consent. */
final class ImTeams {
	private final ImServer srv;
	private final ImStore db;

	ImTeams(ImServer srv) {
		this.srv = srv;
		this.db = srv.store;
		srv.on(4161, 1, (c, f, me) -> {
			CreateTeam r = CreateTeam.parseFrom(f.body);
			if (r.getTeamInfo().getTeamName().isEmpty()) {
				c.send(f.reply(error_arg, null));
				return;
			}
			ImStore.Team t = new ImStore.Team();
			t.info = r.getTeamInfo().toBuilder().setTeamId(db.newId()).setCreaterId(me.id).setCreaterName(me.nick).setCreateTime(ImServer.now());
			db.teams.put(t.info.getTeamId(), t);
			t.members.put(me.id, 1);
			String alias = me.nick;
			for (TeamMember m : r.getMembersList())
				if (m.getUserId() == me.id) alias = m.getAlias();
				else if (db.users.containsKey(m.getUserId())) joined(t, db.users.get(m.getUserId()));
			c.send(f.reply(success, CreateTeamRsp.newBuilder().setAlias(alias).build()));
		});
		srv.on(4163, 1, (c, f, me) -> c.send(f.reply(access(QueryTeamMembers.parseFrom(f.body).getTeamID(), me), null)));
		srv.on(4163, 3, (c, f, me) -> {
			ImStore.Team t = db.teams.get(QueryTeamBaseInfo.parseFrom(f.body).getTeamID());
			c.send(f.reply(t == null ? error_arg : success, t == null ? null : t.info.clone().clearPassword().build()));
		});
		srv.on(4163, 5, (c, f, me) -> c.send(f.reply(all(QueryTeamExInfo.parseFrom(f.body).getTeamIDsList()), null)));
		srv.on(4163, 7, (c, f, me) -> c.send(f.reply(all(QueryGuildExInfo.parseFrom(f.body).getTeamidsList()), null)));
		srv.on(4164, 1, (c, f, me) -> {
			UserApplyJoinTeam r = UserApplyJoinTeam.parseFrom(f.body);
			ImStore.Team t = db.teams.get(r.getTeamID());
			int open = t == null ? 0 : t.info.getOpenness().getNumber();
			boolean byPassword = t != null && t.info.getAuthMethod() == TeamBaseInfo.AuthMethod.check_password;
			int result = t == null ? error_arg : t.members.containsKey(me.id) ? error_has_been : open == 3 ? error_privilege
					: open == 2 && byPassword && !t.info.getPassword().equals(r.getPassword()) ? error_password : success;
			c.send(f.reply(result, UserApplyJoinTeamRsp.newBuilder().setTeamId(r.getTeamID()).setTeamName(t == null ? "" : t.info.getTeamName()).build()));
			if (result != success) return;
			if (open != 2 || byPassword) joined(t, me);
			else {
				long now = ImServer.now();
				String key = db.pend(new ImStore.Pending(me.id, t.info.getCreaterId(), r.getTeamID(), now, r.getApplyMsg()));
				srv.push(t.info.getCreaterId(), 4164, 5, UserJoinTeamApplicationToManager.newBuilder().setApplyUserID(me.id).setAccount(me.account)
						.setNickName(me.nick).setTeamID(r.getTeamID()).setTeamName(t.info.getTeamName()).setApplyMsg(r.getApplyMsg())
						.setTimeApply(now).setTransactionKey(key).setTimeOfTransactionKey(now).build(), true);
			}
		});
		srv.on(4164, 7, (c, f, me) -> {
			UserJoinTeamApplicationToManagerReply r = UserJoinTeamApplicationToManagerReply.parseFrom(f.body);
			ImStore.Pending p = answer(r.getTransactionKey(), r.getApplyUserID(), me.id, r.getTeamID(), r.getTimeOfTransactionKey());
			c.send(f.reply(p == null ? error_arg : success, null));
			if (p == null) return;
			ImStore.Team t = db.teams.get(p.team);
			if (agreed(r.getRetCode())) joined(t, db.users.get(p.from));
			srv.push(p.from, 4164, 3, agreed(r.getRetCode()) ? accept : refuse, UserApplyJoinTeamReply.newBuilder().setUserID(me.id).setAccount(me.account)
					.setNickName(me.nick).setTeamID(p.team).setTeamName(t.info.getTeamName()).setTime(ImServer.now()).setAckMsg(r.getAckMsg()).build(), true);
		});
		srv.on(4164, 11, (c, f, me) -> {
			InviteUserJoinTeam r = InviteUserJoinTeam.parseFrom(f.body);
			ImStore.Team t = db.teams.get(r.getTeamID());
			int result = t == null || !t.members.containsKey(me.id) ? error_privilege : !db.users.containsKey(r.getUserID()) ? error_account
					: t.members.containsKey(r.getUserID()) ? error_has_been : success;
			c.send(f.reply(result, null));
			if (result != success) return;
			long now = ImServer.now();
			String key = db.pend(new ImStore.Pending(me.id, r.getUserID(), r.getTeamID(), now, r.getMsg()));
			srv.push(r.getUserID(), 4164, 15, UserInvitedJoinTeam.newBuilder().setUserID(me.id).setAccount(me.account).setNickName(me.nick)
					.setTeamID(r.getTeamID()).setTeamName(t.info.getTeamName()).setMsg(r.getMsg()).setTimeInvite(now)
					.setTransactionKey(key).setTransactionKeyTime(now).build(), true);
		});
		srv.on(4164, 17, (c, f, me) -> {
			UserInvitedJoinTeamReply r = UserInvitedJoinTeamReply.parseFrom(f.body);
			ImStore.Pending p = answer(r.getTransactionKey(), r.getUserID(), me.id, r.getTeamID(), r.getTransactionKeyTime());
			c.send(f.reply(p == null ? error_arg : success, null));
			if (p == null) return;
			ImStore.Team t = db.teams.get(p.team);
			if (agreed(r.getRetCode())) joined(t, me);
			srv.push(p.from, 4164, 13, InviteUserJoinTeamReply.newBuilder().setRetCode(r.getRetCode()).setUserID(me.id).setAccount(me.account)
					.setNickName(me.nick).setTeamID(p.team).setTeamName(t.info.getTeamName()).setMsg(r.getMsg()).setTime(ImServer.now()).build(), true);
		});
		srv.on(4165, 1, (c, f, me) -> {
			UserQuitTeam r = UserQuitTeam.parseFrom(f.body);
			ImStore.Team t = db.teams.get(r.getTeamId());
			int result = t == null || !t.members.containsKey(me.id) ? error_arg : t.info.getCreaterId() == me.id ? error_privilege : success;
			if (result == success) t.members.remove(me.id);
			c.send(f.reply(result, UserQuitTeamRsp.newBuilder().setTeamId(r.getTeamId()).setTeamName(t == null ? "" : t.info.getTeamName()).build()));
		});
		srv.on(4166, 1, (c, f, me) -> {
			ManageTeamC2GS r = ManageTeamC2GS.parseFrom(f.body);
			ImStore.Team t = db.teams.get(r.getTeamId());
			int result = t == null ? error_arg : t.info.getCreaterId() != me.id ? error_privilege : !t.members.containsKey(r.getReceiver()) ? error_account : success;
			c.send(f.reply(result, r));
			if (result == success) srv.push(r.getReceiver(), 4166, 3, r, true);
		});
		srv.on(4167, 1, (c, f, me) -> {
			String k = FindTeam.parseFrom(f.body).getKey().trim().toLowerCase();
			FindTeamRsp.Builder b = FindTeamRsp.newBuilder();
			for (ImStore.Team t : db.teams.values())
				if (!k.isEmpty() && t.info.getOpenness() != TeamBaseInfo.Openness.open_private && (String.valueOf(t.info.getTeamId()).equals(k)
						|| t.info.getTeamName().toLowerCase().contains(k) || t.info.getKeyword().toLowerCase().contains(k)))
					b.addTeams(TeamInfo.getDefaultInstance());
			c.send(f.reply(success, b.build()));
		});
		srv.on(4168, 1, (c, f, me) -> {
			QueryUserJoinedTeamsRsp.Builder b = QueryUserJoinedTeamsRsp.newBuilder();
			for (ImStore.Team t : db.teams.values()) if (t.members.containsKey(me.id)) b.addTeams(UserJoinedTeam.getDefaultInstance());
			c.send(f.reply(success, b.build()));
		});
		srv.on(4169, 1, (c, f, me) -> {
			TeamChatMsgC2GS r = TeamChatMsgC2GS.parseFrom(f.body);
			ImStore.Team t = db.teams.get(r.getTeamID());
			boolean ok = t != null && t.members.containsKey(me.id);
			c.send(f.reply(ok ? success : error_privilege, null));
			if (ok) {
				TeamChatMsgGS2C m = TeamChatMsgGS2C.newBuilder().setUserID(me.id).setAccount(me.account).setNickName(me.nick).setTeamID(r.getTeamID())
						.setTeamName(t.info.getTeamName()).setMsg(r.getMsg()).setTimestamp(ImServer.now()).setChannelId(r.getChannelId()).build();
				for (long u : t.members.keySet()) if (u != me.id) srv.push(u, 4169, 3, m, true);
			}
		});
		srv.on(4170, 1, (c, f, me) -> {
			UserDisbandTeam r = UserDisbandTeam.parseFrom(f.body);
			ImStore.Team t = db.teams.get(r.getTeamID());
			int result = t == null ? error_arg : t.info.getCreaterId() != me.id ? error_privilege : success;
			String name = t == null ? "" : t.info.getTeamName();
			c.send(f.reply(result, UserDisbandTeamRsp.newBuilder().setTeamId(r.getTeamID()).setTeamName(name).build()));
			if (result != success) return;
			db.teams.remove(r.getTeamID());
			for (long u : t.members.keySet())
				if (u != me.id) srv.push(u, 4170, 3, TeamDisbanded.newBuilder().setUserID(me.id).setAccount(me.account).setNickName(me.nick)
						.setTeamID(r.getTeamID()).setTeamName(name).setTime(ImServer.now()).setMsg(r.getMsg()).build(), true);
		});
		srv.on(4171, 1, (c, f, me) -> {
			ChangedTeamInfo r = ChangeTeamInfoC2GS.parseFrom(f.body).getInfo();
			ImStore.Team t = db.teams.get(r.getTeamID());
			int result = t == null ? error_arg : t.info.getCreaterId() != me.id ? error_privilege : success;
			if (result == success && r.hasBaseInfo()) { // the team's id, creator and creation time stay
				TeamBaseInfo keep = t.info.build();
				t.info.mergeFrom(r.getBaseInfo()).setTeamId(keep.getTeamId()).setCreaterId(keep.getCreaterId()).setCreaterName(keep.getCreaterName())
						.setCreateTime(keep.getCreateTime());
			}
			String name = t == null ? "" : t.info.getTeamName();
			c.send(f.reply(result, ChangeTeamInfoC2GSRsp.newBuilder().setTeamId(r.getTeamID()).setTeamName(name).build()));
			if (result == success)
				for (long u : t.members.keySet())
					if (u != me.id) srv.push(u, 4171, 3, TeamInfoChangedGS2C.newBuilder().setUserID(me.id).setAccount(me.account).setNickName(me.nick)
							.setTeamId(r.getTeamID()).setTeamName(name).setTime(ImServer.now()).setInfo(r).build(), false);
		});
		srv.on(4180, 1, (c, f, me) -> {
			long id = QueryTeamUserSettings.parseFrom(f.body).getTeamId();
			ImStore.Team t = db.teams.get(id);
			boolean ok = t != null && t.members.containsKey(me.id);
			c.send(f.reply(ok ? success : error_arg, ok ? TeamUserSettings.newBuilder().setTeamId(id)
					.setMsgSettings(TeamUserSettings.MsgSettings.forNumber(t.members.get(me.id))).build() : null));
		});
		srv.on(4180, 3, (c, f, me) -> {
			TeamUserSettings s = UpdateTeamUserSettings.parseFrom(f.body).getSettings();
			ImStore.Team t = db.teams.get(s.getTeamId());
			boolean ok = t != null && t.members.containsKey(me.id);
			if (ok) t.members.put(me.id, s.getMsgSettings().getNumber());
			c.send(f.reply(ok ? success : error_arg, null));
		});
	}

	private static boolean agreed(ErrorCode.RetValue v) {
		return v == ErrorCode.RetValue.success || v == ErrorCode.RetValue.accept;
	}

	private int access(long team, ImStore.User me) {
		ImStore.Team t = db.teams.get(team);
		return t == null ? error_arg : t.members.containsKey(me.id) ? success : error_privilege;
	}

	private int all(java.util.List<Long> teams) {
		for (long t : teams) if (!db.teams.containsKey(t)) return error_arg;
		return success;
	}

	/** Takes the pending question the key names, if it was asked by from, of to, about the team, at that time. */
	private ImStore.Pending answer(String key, long from, long to, long team, long time) {
		ImStore.Pending p = db.pending.get(key);
		if (p == null || p.from != from || p.to != to || p.team != team || p.time != time || p.team == 0 || !db.teams.containsKey(p.team)) return null;
		return db.pending.remove(key);
	}

	/** Adds the member and tells the others. */
	private void joined(ImStore.Team t, ImStore.User u) {
		t.members.put(u.id, 1);
		NewMemberJoinedTeam m = NewMemberJoinedTeam.newBuilder().setNewMember(u.id).setAccount(u.account).setNickName(u.nick)
				.setStatus(srv.seen(u, null)).setTeamId(t.info.getTeamId()).setTeamName(t.info.getTeamName()).setTimestamp(ImServer.now())
				.setType(t.info.getType()).build();
		for (long o : t.members.keySet()) if (o != u.id) srv.push(o, 4164, 9, m, false);
	}
}
