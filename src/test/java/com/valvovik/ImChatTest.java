/*
 * Tests single chat in com.valvovik against the IM server that ImTestKit runs. The library user
 * sends with SingleChat.PostMsg and receives SingleChatRecvEvent, while the other side is a
 * RawClient that exchanges protobuf packets directly. The tests cover both directions, two quick
 * sends each answered under its own id, and a message held for an offline user until the next
 * login.
 */
package com.valvovik;

import android.app.Application;

import com.valvovik.define.error_code;
import com.valvovik.im.Login;
import com.valvovik.im.SingleChat;
import com.valvovik.message.SingleChatRecvEvent;
import com.valvovik.protobuf.ClientProtoBuf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Single chat through com.valvovik's SingleChat and events on the IM stand-in; carol and alice are friends in the seed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImChatTest {
	/**
	 * A new kit for each test instance, started in setUp and stopped in tearDown.
	 */
	private final ImTestKit kit = new ImTestKit();

	@Before
	public void setUp() throws Exception {
		kit.start();
	}

	@After
	public void tearDown() throws Exception {
		kit.stop();
	}

	@Test
	public void messagesGoBothWays() throws Exception {
		kit.login("carol", "tok-carol");
		ImTestKit.RawClient alice = kit.raw("alice", "tok-alice");
		long sent = SingleChat.PostMsg(alice.userId, "hi alice");
		// The reply coded 2032 for the id PostMsg returned must report success.
		assertEquals(error_code.success, kit.ack(2032, sent).getResult());
		ClientProtoBuf.TextMsgGS2C got = ClientProtoBuf.TextMsgGS2C.parseFrom(alice.expect(4177, 3).body);
		// 10003 is carol's user id, the sender alice sees.
		assertEquals(10003, got.getStarter());
		assertEquals("hi alice", got.getText());
		alice.request(4177, 1, text(10003, "hi carol"));
		// The event is chosen by its starter being alice's id.
		SingleChatRecvEvent in = kit.expect(SingleChatRecvEvent.class, e -> e.getStarter() == alice.userId);
		assertEquals("hi carol", in.getText());
		assertEquals("Alice", in.getNickName());
	}

	@Test
	public void twoMessagesSentInARowAreAnsweredEachUnderItsOwnId() throws Exception {
		kit.login("carol", "tok-carol");
		ImTestKit.RawClient alice = kit.raw("alice", "tok-alice");
		long first = SingleChat.PostMsg(alice.userId, "one");
		long second = SingleChat.PostMsg(alice.userId, "two");
		// Each post gets its own id, and each id then gets its own successful reply.
		assertNotEquals(first, second);
		assertEquals(error_code.success, kit.ack(2032, first).getResult());
		assertEquals(error_code.success, kit.ack(2032, second).getResult());
	}

	@Test
	public void messageToAnOfflineUserArrivesAtTheNextLogin() throws Exception {
		kit.login("bob", "tok-bob");
		// Bob logs out before frank sends, so the message to 10002, bob's id, has to be held until
		// bob logs in again.
		kit.logout();
		ImTestKit.RawClient frank = kit.raw("frank", "tok-frank");
		assertEquals(error_code.success, frank.request(4177, 1, text(10002, "while you were away")).head.iResult);
		kit.login("bob", "tok-bob");
		assertEquals(error_code.success, kit.ack(2100, Login.getInstance().QueryOfflineMsg()).getResult());
		assertEquals("while you were away", kit.expect(SingleChatRecvEvent.class, e -> e.getStarter() == frank.userId).getText());
		// A second query adds no new event, which the unclaimed check below confirms.
		kit.ack(2100, Login.getInstance().QueryOfflineMsg()); // delivered once only
		assertTrue(kit.unclaimed(SingleChatRecvEvent.class).isEmpty());
	}

	/**
	 * Builds a client-to-server text with the recipient's id and the text.
	 */
	private static ClientProtoBuf.TextMsgC2GS text(long to, String text) {
		return ClientProtoBuf.TextMsgC2GS.newBuilder().setUserIDRecv(to).setText(text).build();
	}
}
