/*
 * Tests friend requests in com.valvovik against ImTestKit's server. Bob is logged in through the
 * library before each test, and the other users are RawClients. In one test bob asks and the raw
 * user accepts by echoing the inquiry's keys; in the other a raw user asks and bob accepts with
 * Friend.AddFriendRep. Both end by checking bob's friend list through friendsOfLibraryUser.
 */
package com.valvovik;

import android.app.Application;

import com.valvovik.define.error_code;
import com.valvovik.friend.AddFriendEvent;
import com.valvovik.friend.FriendListEvent;
import com.valvovik.friend.InquiryEvent;
import com.valvovik.im.Friend;
import com.valvovik.protobuf.ClientProtoBuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Friend requests between the library user (bob) and raw users on the IM stand-in; the seed gives bob no friends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImFriendTest {
	private final ImTestKit kit = new ImTestKit();

	@Before
	public void setUp() throws Exception {
		kit.start();
		// Bob, user id 10002, is the library user in every test.
		kit.login("bob", "tok-bob");
	}

	@After
	public void tearDown() throws Exception {
		kit.stop();
	}

	@Test
	public void askedUserAcceptsAndEachSeesTheOther() throws Exception {
		ImTestKit.RawClient erin = kit.raw("erin", "tok-erin");
		long ask = Friend.AskNewFriend(erin.userId, "bob here", "");
		assertEquals(error_code.success, kit.ack(2006, ask).getResult());
		// The inquiry erin receives names bob's id 10002 and carries the prompt bob sent.
		ClientProtoBuf.InquiryAddAsFriendGS2C q = ClientProtoBuf.InquiryAddAsFriendGS2C.parseFrom(erin.expect(4096, 7).body);
		assertEquals(10002, q.getUserID());
		assertEquals("bob here", q.getPrompt());
		// The answer echoes the transaction key and time key from the inquiry, which ties it to
		// bob's request.
		ImTestKit.Packet answered = erin.request(4096, 9, ClientProtoBuf.InquiryAddAsFriendC2GS.newBuilder()
				.setResult(ClientProtoBuf.InquiryAddAsFriendC2GS.Result.AcceptAddFriend).setUserID(q.getUserID())
				.setTransactionKey(q.getTransactionKey()).setTimeTransactionKey(q.getTimeTransactionKey()).build());
		assertEquals(error_code.success, answered.head.iResult);
		// Bob's side reports the outcome as an AddFriendEvent for erin with result 2.
		assertEquals(2, kit.expect(AddFriendEvent.class, e -> e.getUserId() == erin.userId).getResult());
		assertEquals(Arrays.asList(erin.userId), friendsOfLibraryUser());
		// Erin's own list, asked for directly, holds only bob.
		ClientProtoBuf.UserFriendListInfo theirs = ClientProtoBuf.UserFriendListInfo.parseFrom(erin.request(4114, 1, null).body);
		assertEquals(1, theirs.getFriendInfoListCount());
		assertEquals(10002, theirs.getFriendInfoList(0).getUserID());
	}

	@Test
	public void libraryUserAcceptsAnInquiry() throws Exception {
		ImTestKit.RawClient frank = kit.raw("frank", "tok-frank");
		// Frank asks bob, id 10002, with a prompt sent as a raw packet.
		assertEquals(error_code.success, frank.request(4096, 3, ClientProtoBuf.AddUserAsFriendC2GS.newBuilder().setUserID(10002).setPrompt("frank here").build()).head.iResult);
		InquiryEvent q = kit.expect(InquiryEvent.class, e -> e.getUserId() == frank.userId);
		assertEquals("frank here", q.getPrompt());
		// Bob's reply passes back the user id and both transaction keys from the InquiryEvent.
		long answer = Friend.AddFriendRep(2, q.getUserId(), q.getTransactionKey(), q.getTimeTransactionKey(), "", "", 0L);
		assertEquals(error_code.success, kit.ack(2009, answer).getResult());
		// Frank is told that bob accepted.
		ClientProtoBuf.AddUserAsFriendGS2C told = ClientProtoBuf.AddUserAsFriendGS2C.parseFrom(frank.expect(4096, 5).body);
		assertEquals(10002, told.getUserID());
		assertEquals(ClientProtoBuf.AddUserAsFriendGS2C.Result.AcceptAddFriend, told.getResult());
		assertEquals(Arrays.asList(frank.userId), friendsOfLibraryUser());
	}

	/**
	 * Asks for bob's list, waits for the FriendListEvent of type 2003, and returns the friend ids
	 * in list order.
	 */
	private List<Long> friendsOfLibraryUser() {
		Friend.QueryFriendList();
		FriendListEvent list = kit.expect(FriendListEvent.class, e -> e.getEventType() == 2003);
		List<Long> ids = new ArrayList<>();
		for (int i = 0; i < list.getFriendCount(); i++) ids.add(list.getFriendByIndex(i).getUserID());
		return ids;
	}
}
