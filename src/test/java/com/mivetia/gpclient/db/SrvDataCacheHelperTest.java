/*
 * Tests SrvDataCacheHelper, which keeps reply strings under a type number, and MainMsgHistory,
 * which saves the ids of read messages in that cache as one string.
 */
package com.mivetia.gpclient.db;

import android.content.Context;

import com.mivetia.gpclient.GpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(GpTestRunner.class)
public class SrvDataCacheHelperTest {
	private final Context c = RuntimeEnvironment.getApplication();
	private final SrvDataCacheHelper cache = SrvDataCacheHelper.getInstance();

	@Test
	public void cacheKeepsTheFirstReplyOfATypeUntilCleared() {
		// Type 11 is cleared first, so the insert below is the first one stored for it.
		cache.clearData(c, 11);
		cache.insertData(c, 11, "{\"page\":1}");
		cache.insertData(c, 11, "{\"page\":2}");
		cache.insertData(c, 12, "other");
		// The second insert for the same type neither replaces nor adds a row: page 1 still gives
		// the first reply, and page 2 gives an empty string.
		assertEquals("{\"page\":1}", cache.queryData(c, 11, 1));
		assertEquals("", cache.queryData(c, 11, 2));
		cache.clearData(c, 11);
		assertEquals("", cache.queryData(c, 11, 1));
		cache.insertData(c, 11, "{\"page\":3}");
		assertEquals("{\"page\":3}", cache.queryData(c, 11, 1));
		assertEquals("other", cache.queryData(c, 12, 1));
	}

	@Test
	public void readMessagesAreRememberedAcrossReloads() {
		MainMsgHistory h = MainMsgHistory.getInstance(c);
		h.readMsg(c, 7);
		h.readMsg(c, 3);
		h.readMsg(c, 7);
		// Reading 7, 3 and 7 is saved under type 6 as "3;7;": ascending ids, each once, each
		// followed by ';'.
		assertEquals("3;7;", cache.queryData(c, 6, 1));
		// After clearCache, a new getInstance must rebuild the read set from that saved string.
		h.clearCache();
		h = MainMsgHistory.getInstance(c);
		assertTrue(h.isReaded(7));
		assertTrue(h.isReaded(3));
		assertFalse(h.isReaded(5));
	}
}
