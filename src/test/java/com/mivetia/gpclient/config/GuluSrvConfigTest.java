/*
 * Tests how SrvConfigWrapper reads config replies built by reply(). For the player key it picks
 * one list entry by ApkUpdate.versionName and exposes that entry's values through SrvConfig's
 * static getters. For the ad and hot-message arrays it fills the given MsgItem lists.
 */
package com.mivetia.gpclient.config;

import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.model.MsgItem;
import com.mivetia.gpclient.update.ApkUpdate;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Replies as the GULU config server sends them: the key's config as a JSON string in "config". */
@RunWith(GpTestRunner.class)
public class GuluSrvConfigTest {
	private static String reply(String config) {
		// toJSONString on a String quotes and escapes it, so {"a":1} is sent as the string value
		// "{\"a\":1}" inside config.
		return "{\"key\":\"k\",\"config\":" + com.alibaba.fastjson.JSON.toJSONString(config) + "}";
	}

	@Test
	public void playerConfigTakesTheFirstEntryForThisVersionOrAll() {
		// The version is set before parsing because the chosen entry depends on it. srvurl appears
		// only in the third entry, so that entry is taken: its list "1.0; 2.1.0 " matches 2.1.0
		// once split at ';' and trimmed. The later "all" entry has isusebd 1 and is not used, or
		// isUserBDPlayer would be true.
		ApkUpdate.versionName = "2.1.0";
		SrvConfigWrapper cfg = SrvConfigWrapper.getInstance();
		assertTrue(cfg.parseJson(reply("{\"list\":[{\"isusebd\":0,\"geturl_type\":9},"
				+ "{\"version\":\"2.0.0\",\"geturl_type\":0},"
				+ "{\"version\":\"1.0; 2.1.0 \",\"isusebd\":0,\"issupportvideodown\":2,\"isuseweb\":1,\"geturl_type\":3,\"srvurl\":\"http://s\"},"
				+ "{\"version\":\"all\",\"isusebd\":1,\"geturl_type\":2}]}"), SrvConfigWrapper.CONFIG_KEY_PLAYER));
		assertEquals(SrvConfig.URL_TYPE_SRV_GET, SrvConfig.getUrlgetType());
		assertFalse(SrvConfig.isUserBDPlayer());
		assertTrue(SrvConfig.isSupportVideoCache());
		assertTrue(SrvConfig.isUseWeb());
		assertEquals("http://s", SrvConfig.getSrvUrl());
		// A reply without a config value, or text that is not JSON, makes parseJson return false.
		assertFalse(cfg.parseJson("{\"key\":\"k\"}", SrvConfigWrapper.CONFIG_KEY_PLAYER));
		assertFalse(cfg.parseJson("not json", SrvConfigWrapper.CONFIG_KEY_PLAYER));
	}

	@Test
	public void adsShareTheirLinkAndHotMessagesKeepTheServersOrder() {
		List<MsgItem> ads = new ArrayList<MsgItem>();
		// The first ad has an empty shareurl, so its share URL falls back to its linkurl; the
		// second ad keeps its own shareurl.
		SrvConfigWrapper.getInstance().parseMobileAdJson(reply("{\"ads\":[{\"type\":3,\"id\":41,\"title\":\"Ad\","
				+ "\"linkurl\":\"http://l/41\",\"shareurl\":\"\"},{\"id\":42,\"linkurl\":\"http://l/42\",\"shareurl\":\"http://s/42\"}]}"), ads);
		assertEquals(2, ads.size());
		assertEquals("http://l/41", ads.get(0).getShareUrl());
		assertEquals("http://s/42", ads.get(1).getShareUrl());
		List<MsgItem> hot = new ArrayList<MsgItem>();
		// Hot messages keep the server's order. The first is marked top-most and gets a larger
		// timestamp and message id than the second, so sorting by either keeps it first. contentid
		// holds the feed's own id, 52 for the second.
		SrvConfigWrapper.getInstance().parseHotMsgJson(reply("{\"feeds\":[{\"id\":51,\"title\":\"First\"},{\"id\":52,\"title\":\"Second\"}]}"), hot);
		assertEquals(2, hot.size());
		assertTrue(hot.get(0).isTopMostMsg());
		assertTrue(hot.get(0).getTimestamp() > hot.get(1).getTimestamp());
		assertTrue(hot.get(0).getMessageId() > hot.get(1).getMessageId());
		assertEquals(52, hot.get(1).getContentid());
	}
}
