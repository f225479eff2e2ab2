/*
 * Checks helpers of the client's Utils, TimeUtils and ImUtils under GpTestRunner. Text formatted
 * for sending must come back unchanged when parsed as a received chat message. Login names are
 * classified and counts shortened, and a setting reads true until it is saved false. Message times
 * are worded relative to local midnight, or shown as a date once they are old enough.
 */
package com.mivetia.gpclient.utils;

import android.content.Context;

import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.im.model.ChatMessage;
import com.mivetia.gpclient.im.utils.ImUtils;
import com.valvovik.message.SingleChatRecvEvent;
import com.valvovik.protobuf.ClientProtoBuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(GpTestRunner.class)
public class UtilsTest {
	/**
	 * Wraps the text in a TextMsgGS2C from user 10002 with timestamp 1500, puts its bytes into a
	 * SingleChatRecvEvent and parses that into a new ChatMessage. The test fails if the parse
	 * reports false.
	 */
	private static ChatMessage received(String text) {
		ChatMessage m = new ChatMessage();
		assertTrue(ImUtils.parseSingleChatMsg(m, new SingleChatRecvEvent(0, ClientProtoBuf.TextMsgGS2C.newBuilder()
				.setStarter(10002).setText(text).setTimestamp(1500).build().toByteArray(), null, "", "", false)));
		return m;
	}

	@Test
	public void chatTextComesBackAsTyped() {
		// Mixes angle brackets, an ampersand, quotes and a font attribute, so any escaping added
		// for sending must be undone on receipt.
		String typed = "a<b> & \"quoted\" font=\"x\"";
		ChatMessage m = received(Utils.formatSendContent(1, typed, true));
		assertEquals(1, m.getMsgType());
		assertEquals(typed, m.getContent());
		// The 1500 set in received() arrives as 1500000, so the parse scales the timestamp by
		// 1000.
		assertEquals(1500000, m.getTimestamp());
		m = received(Utils.formatSendContent(11, "[img]http://x/1.jpg", false));
		assertEquals(11, m.getMsgType());
		assertEquals("[img]http://x/1.jpg", m.getContent());
	}

	@Test
	public void loginNamesAndCounts() {
		// An address with @ gives 3, this eleven-digit number gives 2 and a plain name gives 1.
		// Then 9999 stays as it is, while 12345 is shown with one decimal over 万 as 1.2万.
		assertEquals(3, Utils.getAccountType("player1@mail.example"));
		assertEquals(2, Utils.getAccountType("13800000001"));
		assertEquals(1, Utils.getAccountType("player1"));
		assertEquals("9999", Utils.formatNumber(9999));
		assertEquals("1.2万", Utils.formatNumber(12345));
	}

	@Test
	public void settingIsOnUntilSavedOff() {
		Context c = RuntimeEnvironment.getApplication();
		assertTrue(Utils.getSettings(c, SettingType.ISFIRSTFULLSCREEN));
		Utils.saveSettings(c, SettingType.ISFIRSTFULLSCREEN, false);
		assertFalse(Utils.getSettings(c, SettingType.ISFIRSTFULLSCREEN));
		// Saving one key leaves another key at its default of true.
		assertTrue(Utils.getSettings(c, SettingType.ISFIRSTSHOWLEFTMENU));
		Utils.saveSettings(c, SettingType.ISFIRSTFULLSCREEN, true);
		assertTrue(Utils.getSettings(c, SettingType.ISFIRSTFULLSCREEN));
	}

	@Test
	public void friendlyTimeCountsDaysFromMidnight() {
		Calendar midnight = Calendar.getInstance();
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		midnight.set(Calendar.MILLISECOND, 0);
		// m is today's local midnight, and each probe sits 1 ms before a day boundary. So m - 1 is
		// already yesterday, m - day - 1 is the day before, and m - 4*day - 1 falls on the fifth
		// day back, worded 5天前.
		long day = 24 * 3600 * 1000L, m = midnight.getTimeInMillis();
		assertEquals("刚刚", TimeUtils.friendly_time(new Date()));
		assertEquals("昨天", TimeUtils.friendly_time(new Date(m - 1)));
		assertEquals("前天", TimeUtils.friendly_time(new Date(m - day - 1)));
		assertEquals("5天前", TimeUtils.friendly_time(new Date(m - 4 * day - 1)));
		// Twenty days back is past the relative wording and falls back to a yyyy-MM-dd date,
		// formatted in the default time zone like the Calendar above.
		Date old = new Date(m - 20 * day);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(old), TimeUtils.friendly_time(old));
	}

	@Test
	public void chatTimeOfAMessageFromAYearAgoShowsItsDate() {
		Calendar yearAgo = Calendar.getInstance();
		yearAgo.add(Calendar.YEAR, -1);
		// A time one year back is expected as month, day, hour and minute, without the year.
		assertEquals(new SimpleDateFormat("MM月dd日 HH:mm").format(yearAgo.getTime()), ImUtils.formatTime(yearAgo.getTimeInMillis()));
	}
}
