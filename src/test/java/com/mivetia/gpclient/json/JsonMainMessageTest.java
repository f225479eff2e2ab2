/*
 * Feeds home-feed pages to JsonMainMessage.parseJson and reads its list, page index and message. A
 * feed is kept only when its nested feed_text JSON has a content id, and a second page adds to the
 * list kept from the first. A nonzero code returns false and records msg.
 */
package com.mivetia.gpclient.json;

import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.model.MsgItem;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home feed replies as the MC server sends them: feed_text is the content as a JSON string. */
@RunWith(GpTestRunner.class)
public class JsonMainMessageTest {
	@Test
	public void feedsWithContentAreKeptPageAfterPage() {
		JsonMainMessage feeds = new JsonMainMessage();
		// Of the three feeds, 9 is kept, 8 is dropped because feed_text is "NULL", and 7 is
		// dropped because its content has no id.
		assertTrue(feeds.parseJson("{\"code\":0,\"data\":{\"pageindex\":1,\"feeds\":["
				+ "{\"id\":9,\"type\":2,\"ts\":1700,\"feed_text\":\"{\\\"id\\\":90,\\\"type\\\":10,\\\"title\\\":\\\"Hero\\\"}\"},"
				+ "{\"id\":8,\"feed_text\":\"NULL\"},{\"id\":7,\"feed_text\":\"{\\\"title\\\":\\\"no content id\\\"}\"}]}}"));
		assertEquals(1, feeds.getOnMessageItemArr().size());
		MsgItem m = feeds.getOnMessageItemArr().get(0);
		// The outer id becomes the message id, and the inner id becomes the content id.
		assertEquals(9, m.getMessageId());
		assertEquals(90, m.getContentid());
		assertEquals(2, m.getMessageType());
		assertEquals("Hero", m.getTitle());
		assertEquals(1700, m.getTimestamp());
		// Page two's single feed is added to the earlier one, giving two items, and pageIndex
		// becomes 2.
		assertTrue(feeds.parseJson("{\"code\":0,\"data\":{\"pageindex\":2,\"feeds\":[{\"id\":6,\"feed_text\":\"{\\\"id\\\":60}\"}]}}"));
		assertEquals(2, feeds.pageIndex);
		assertEquals(2, feeds.getOnMessageItemArr().size());
		// Code 5 makes parseJson return false, while the server's msg is still kept.
		assertFalse(feeds.parseJson("{\"code\":5,\"msg\":\"busy\"}"));
		assertEquals("busy", feeds.msg);
	}
}
