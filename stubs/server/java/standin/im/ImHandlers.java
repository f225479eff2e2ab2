// Stand-in for the IM chat server's handlers: friends, friend groups, single chat, offline pushes, settings, status, files, notices, platform messages.
package standin.im;

import com.valvovik.protobuf.ClientProtoBuf;
import com.valvovik.protobuf.ClientProtoBuf.*;
import com.valvovik.protobuf.PlatformMsg;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.valvovik.define.error_code.*;

/** Every answer is computed from the request and the store; replies echo the request's transaction id. */
final class ImHandlers {
	private final ImServer srv;
	private final ImStore db;

	ImHandlers(ImServer srv) {
		this.srv = srv;
		this.db = srv.store;
		// friends
		srv.on(4114, 1, (c, f, me) -> c.send(f.reply(success, list(me, true))));
		srv.on(4117, 1, (c, f, me) -> c.send(f.reply(success, list(me, false))));
		srv.on(4116, 1, (c, f, me) -> {
			long one = C_GS_QueryFriendStatusReq.parseFrom(f.body).getUserid();
			C_GS_QueryFriendStatusRes.Builder b = C_GS_QueryFriendStatusRes.newBuilder();
			for (long id : me.friends.keySet())
				if (one == 0 || one == me.id || one == id) b.addStatusList(FriendStatus.newBuilder().setUserid(id).setStatus(srv.seen(db.users.get(id), me)));
			c.send(f.reply(success, b.build()));
		});
		srv.on(4096, 1, (c, f, me) -> {
			FindUserC2GS r = FindUserC2GS.parseFrom(f.body);
			String k = r.getKey().trim().toLowerCase();
			UserFriendListInfo.Builder b = UserFriendListInfo.newBuilder();
			for (ImStore.User u : db.users.values())
				if (u != me && !k.isEmpty() && (String.valueOf(u.id).equals(k)
						|| r.getFlag() != 8 && (u.account.equalsIgnoreCase(k) || u.nick.toLowerCase().contains(k))))
					b.addFriendInfoList(info(me, u, true));
			c.send(f.reply(success, b.build()));
		});
		srv.on(4096, 3, (c, f, me) -> {
			AddUserAsFriendC2GS r = AddUserAsFriendC2GS.parseFrom(f.body);
			ImStore.User u = db.users.get(r.getUserID());
			UserSettings.AddedFriendAuth auth = u == null ? null : u.settings.getAddedFriendAuth();
			int result = u == null || u == me ? error_account : me.friends.containsKey(u.id) ? error_has_been
					: u.blocked.contains(me.id) || auth == UserSettings.AddedFriendAuth.auth_refuse_anyone ? refuse : success;
			c.send(f.reply(result, null));
			if (result != success) return;
			long now = ImServer.now();
			boolean added = auth == UserSettings.AddedFriendAuth.auth_allow_anyone;
			String key = "";
			if (added) {
				befriend(me, u, r.getMemoForFriend());
				srv.push(me.id, 4096, 5, AddUserAsFriendGS2C.newBuilder().setUserID(u.id).setNickName(u.nick).setResult(AddUserAsFriendGS2C.Result.Accept)
						.setTimestamp(now).setAddedFriendAuth(auth).setMemoForFriend(r.getMemoForFriend()).setHowKnow(r.getHowKnow()).build(), true);
			} else key = db.pend(new ImStore.Pending(me.id, u.id, 0, now, r.getMemoForFriend()));
			srv.push(u.id, 4096, 7, InquiryAddAsFriendGS2C.newBuilder().setUserID(me.id).setNickKName(me.nick).setTransactionKey(key)
					.setTimeTransactionKey(now).setTimestamp(now).setPrompt(r.getPrompt()).setHasAdded(added)
					.setMemoForFriend(r.getMemoForFriend()).setHowKnow(r.getHowKnow()).build(), true);
		});
		srv.on(4096, 9, (c, f, me) -> {
			InquiryAddAsFriendC2GS r = InquiryAddAsFriendC2GS.parseFrom(f.body);
			ImStore.Pending p = db.pending.get(r.getTransactionKey());
			if (p == null || p.from != r.getUserID() || p.to != me.id || p.time != r.getTimeTransactionKey() || p.team != 0) {
				c.send(f.reply(error_arg, null));
				return;
			}
			db.pending.remove(r.getTransactionKey());
			ImStore.User from = db.users.get(p.from);
			if (r.getResult() != InquiryAddAsFriendC2GS.Result.Refuse) befriend(from, me, p.memo);
			if (r.getResult() == InquiryAddAsFriendC2GS.Result.AcceptAddFriend) befriend(me, from, r.getMemoForFriend());
			c.send(f.reply(success, null));
			srv.push(from.id, 4096, 5, AddUserAsFriendGS2C.newBuilder().setUserID(me.id).setNickName(me.nick)
					.setResult(AddUserAsFriendGS2C.Result.forNumber(r.getResult().getNumber())).setTimestamp(ImServer.now())
					.setDescription(r.getDescription()).setAddedFriendAuth(me.settings.getAddedFriendAuth())
					.setMemoForFriend(r.getMemoForFriend()).setHowKnow(r.getHowKnow()).build(), true);
		});
		srv.on(4096, 11, (c, f, me) -> {
			UserDeleteFriendC2GS r = UserDeleteFriendC2GS.parseFrom(f.body);
			ImStore.User u = db.users.get(r.getUserIDDeleted());
			boolean had = u != null && me.friends.remove(u.id) != null;
			if (had) me.friendVersion++;
			c.send(f.reply(had ? success : error_arg, UserDeleteFriendC2GSRsp.newBuilder().setUserId(r.getUserIDDeleted()).build()));
			if (had && r.getType() == UserDeleteFriendC2GS.DeleteType.Bidirectional) {
				if (u.friends.remove(me.id) != null) u.friendVersion++;
				srv.push(u.id, 4096, 13, UserDeleteFriendGS2C.newBuilder().setUserID(me.id).setNickName(me.nick)
						.setType(UserDeleteFriendGS2C.DeleteType.Bidirectional).setTimestamp(ImServer.now()).build(), true);
			}
		});
		srv.on(4096, 17, (c, f, me) -> {
			int result = success;
			for (UpdateFriendInfoC2GS.Info i : UpdateFriendInfoC2GS.parseFrom(f.body).getInfosList()) {
				ImStore.Friend fr = me.friends.get(i.getFriendId());
				if (fr == null) result = error_arg;
				else if ((i.getFlags() & 1) != 0) fr.alias = i.getAlias();
			}
			c.send(f.reply(result, null));
		});
		srv.on(4103, 1, (c, f, me) -> {
			BlockUser r = BlockUser.parseFrom(f.body);
			boolean known = db.users.containsKey(r.getReceiver());
			if (known && r.getBlock()) me.blocked.add(r.getReceiver());
			else me.blocked.remove(r.getReceiver());
			c.send(f.reply(known ? success : error_account, null));
		});
		// pushes kept while the user was away, then the answer to the offline query
		srv.on(4096, 70, (c, f, me) -> {
			for (ImFrame p : me.offline) c.send(p);
			me.offline.clear();
			c.send(f.reply(success, null));
		});
		srv.on(4096, 54, (c, f, me) -> {
			SysMsgs.Builder b = SysMsgs.newBuilder();
			long now = ImServer.now();
			for (SysMsgs.Msg m : db.notices) if (m.getValidityBegin() <= now && now <= m.getValidityEnd()) b.addMsg(m);
			c.send(f.reply(success, QueriedSysMsg.newBuilder().setMsgs(b).build()));
		});
		// friend groups
		srv.on(4149, 1, (c, f, me) -> {
			String name = CreateGroup.parseFrom(f.body).getName();
			long id = db.newId();
			if (!name.isEmpty()) me.groups.put(id, name);
			me.friendVersion++;
			c.send(f.reply(name.isEmpty() ? error_arg : success, group(id, name)));
		});
		srv.on(4149, 3, (c, f, me) -> {
			long id = DeleteGroup.parseFrom(f.body).getGroupID();
			String name = me.groups.remove(id);
			for (ImStore.Friend fr : me.friends.values()) if (fr.group == id) fr.group = 0;
			me.friendVersion++;
			c.send(f.reply(name == null ? error_arg : success, group(id, name)));
		});
		srv.on(4149, 5, (c, f, me) -> {
			List<Long> order = MoveGroup.parseFrom(f.body).getGroupIDsList();
			boolean ok = order.size() == me.groups.size() && me.groups.keySet().containsAll(order);
			if (ok) {
				Map<Long, String> g = new LinkedHashMap<>(me.groups);
				me.groups.clear();
				for (long id : order) me.groups.put(id, g.get(id));
			}
			c.send(f.reply(ok ? success : error_arg, null));
		});
		srv.on(4149, 7, (c, f, me) -> {
			RenameGroup r = RenameGroup.parseFrom(f.body);
			boolean ok = me.groups.containsKey(r.getGroupID()) && !r.getName().isEmpty();
			if (ok) me.groups.put(r.getGroupID(), r.getName());
			c.send(f.reply(ok ? success : error_arg, group(r.getGroupID(), me.groups.get(r.getGroupID()))));
		});
		srv.on(4149, 9, (c, f, me) -> {
			int result = success;
			for (GroupFriend.Element e : GroupFriend.parseFrom(f.body).getElementsList()) {
				ImStore.Friend fr = me.friends.get(e.getFriendId());
				if (fr == null || e.getFlag() == 1 && !me.groups.containsKey(e.getGroupTo())) result = error_arg;
				else fr.group = e.getFlag() == 1 ? e.getGroupTo() : 0;
			}
			c.send(f.reply(result, null));
		});
		srv.on(4149, 11, (c, f, me) -> {
			List<Long> ids = QueryGroups.parseFrom(f.body).getGroupIDsList();
			Groups.Builder b = Groups.newBuilder();
			for (Map.Entry<Long, String> g : me.groups.entrySet())
				if (ids.isEmpty() || ids.contains(g.getKey())) b.addGroups(group(g.getKey(), g.getValue()));
			c.send(f.reply(success, b.build()));
		});
		// single chat
		srv.on(4177, 1, (c, f, me) -> {
			TextMsgC2GS r = TextMsgC2GS.parseFrom(f.body);
			ImStore.User u = db.users.get(r.getUserIDRecv());
			int result = u == null ? error_account
					: u.blocked.contains(me.id) || !u.friends.containsKey(me.id) && !u.settings.getReceiveMsgFromStranger() ? refuse : success;
			c.send(f.reply(result, null));
			if (result == success)
				srv.push(u.id, 4177, 3, TextMsgGS2C.newBuilder().setStarter(me.id).setAccount(me.account).setNickName(me.nick)
						.setText(r.getText()).setTimestamp(ImServer.now()).build(), true);
		});
		// settings, status and profile
		srv.on(4102, 1, (c, f, me) -> c.send(f.reply(success, me.settings)));
		srv.on(4102, 3, (c, f, me) -> {
			me.settings = UserSettings.parseFrom(f.body);
			c.send(f.reply(success, null));
		});
		srv.on(4115, 1, (c, f, me) -> {
			UserStatusChangedC2GS r = UserStatusChangedC2GS.parseFrom(f.body);
			int fl = r.getChangedFlag();
			if ((fl & 0x01) != 0) c.status = r.getStatus();
			if ((fl & 0x02) != 0) me.nick = r.getNickName();
			if ((fl & 0x04) != 0) me.sign = r.getSignature();
			if ((fl & 0x08) != 0) me.type = r.getUserType();
			if ((fl & 0x10) != 0) me.sex = r.getSex();
			if ((fl & 0x20) != 0) me.location = r.getLocation();
			if ((fl & 0x40) != 0) me.birthday = r.getBirthday();
			c.send(f.reply(success, null));
			if (fl != 0) srv.presence(me, fl);
		});
		srv.on(4181, 1, (c, f, me) -> {
			QueryUserInfoExRsp.Builder b = QueryUserInfoExRsp.newBuilder();
			for (long id : QueryUserInfoEx.parseFrom(f.body).getUseridsList()) if (db.users.containsKey(id)) b.addUesrinfos(UserInfoEx.getDefaultInstance());
			c.send(f.reply(success, b.build()));
		});
		// files: upload tokens for new files, download URLs for known ones
		srv.on(19456, 1, (c, f, me) -> {
			C_GS_GenFileUPTokenReq r = C_GS_GenFileUPTokenReq.parseFrom(f.body);
			if (r.getMd5().isEmpty()) {
				c.send(f.reply(error_arg, null));
				return;
			}
			String id = r.getMd5().toLowerCase() + r.getSuffix().replaceAll("[^a-zA-Z0-9]", ""); // letters and digits: the form of the key in a chat's picture token
			C_GS_GenFileUPTokenRes.Builder b = C_GS_GenFileUPTokenRes.newBuilder().setId(id).setFlag(db.files.containsKey(id) ? 1 : 0);
			if (!db.files.containsKey(id)) for (FileScale s : FileScale.values()) {
				String key = id + "_" + s.name();
				b.addItems(C_GS_GenFileUPTokenRes.Item.newBuilder().setKey(key).setScale(s).setToken(standin.http.Qiniu.token(key, ImServer.now() + 3600)));
			}
			db.files.put(id, r.getSuffix());
			c.send(f.reply(success, b.build()));
		});
		srv.on(19457, 1, (c, f, me) -> {
			C_GS_FileDownUrlReq r = C_GS_FileDownUrlReq.parseFrom(f.body);
			boolean known = db.files.containsKey(r.getId());
			c.send(f.reply(known ? success : error_arg, known ? C_GS_FileDownUrlRes.newBuilder().setUrl(srv.fileBase + r.getId() + "_" + r.getScale().name()).build() : null));
		});
		// platform messages: 1 one user, 2 listed users, 4 the sender's friends, 8 members of the listed teams
		srv.on(17920, 1, (c, f, me) -> {
			PlatformMsg.PlatformMsgC2GS r = PlatformMsg.PlatformMsgC2GS.parseFrom(f.body);
			List<Long> to = new ArrayList<>();
			switch (r.getTarget()) {
				case 1: to.add(r.getReceiver()); break;
				case 2: to.addAll(r.getReceivresList()); break;
				case 4: to.addAll(me.friends.keySet()); break;
				case 8:
					for (long t : r.getTeamidsList())
						if (db.teams.containsKey(t) && db.teams.get(t).members.containsKey(me.id)) to.addAll(db.teams.get(t).members.keySet());
					break;
				default: c.send(f.reply(error_arg, null)); return;
			}
			c.send(f.reply(success, null));
			PlatformMsg.PlatformMsgGS2C m = PlatformMsg.PlatformMsgGS2C.newBuilder().setStarter(me.id).setMsg(r.getMsg()).setTimestamp(ImServer.now()).build();
			for (long u : new java.util.LinkedHashSet<>(to)) if (u != me.id && db.users.containsKey(u)) srv.push(u, 17920, 3, m, r.getOffline());
		});
	}

	private void befriend(ImStore.User a, ImStore.User b, String alias) {
		if (a.friends.containsKey(b.id)) return;
		ImStore.Friend fr = new ImStore.Friend();
		fr.alias = alias;
		a.friends.put(b.id, fr);
		a.friendVersion++;
	}

	UserFriendListInfo list(ImStore.User me, boolean status) {
		UserFriendListInfo.Builder b = UserFriendListInfo.newBuilder();
		for (long id : me.friends.keySet()) b.addFriendInfoList(info(me, db.users.get(id), status));
		return b.build();
	}

	/** A user as the viewer sees them: the viewer's alias and group for them, and their status if wanted. */
	private FriendInfo info(ImStore.User me, ImStore.User u, boolean status) {
		FriendInfo.Builder b = FriendInfo.newBuilder().setUserID(u.id).setNickName(u.nick).setSignature(u.sign).setUserType(u.type)
				.setBlocked(me.blocked.contains(u.id));
		ImServer.Conn c = srv.online.get(u.id);
		if (c != null) b.setAppcat(c.appcat);
		if (status) b.setStatus(srv.seen(u, me));
		ImStore.Friend fr = me.friends.get(u.id);
		if (fr != null) {
			b.setAlias(fr.alias);
			if (fr.group != 0) b.addGroupIDs(fr.group);
		}
		return b.build();
	}

	private static ClientProtoBuf.Group group(long id, String name) {
		ClientProtoBuf.Group.Builder b = ClientProtoBuf.Group.newBuilder().setID(id);
		if (name != null) b.setName(name);
		return b.build();
	}
}
