/*
 * Feeds update XML to ApkUpdate.parseQFPakVerXml and checks the static results against an
 * installed 2.0.0 (20). Those results live in ApkUpdate's statics, so installed() resets the
 * version, both flags and the channel before each test. parse always puts the installed version
 * first and appends the version under test.
 */
package com.mivetia.gpclient.update;

import com.mivetia.gpclient.GpTestRunner;
import com.mivetia.gpclient.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The update XML (as the server writes it: versions oldest first, no whitespace) against the installed version 2.0.0 (20). */
@RunWith(GpTestRunner.class)
public class ApkUpdateTest {
	@Before
	public void installed() {
		ApkUpdate.versionCode = 20;
		ApkUpdate.versionName = "2.0.0";
		// Flags left set by an earlier test would otherwise carry into this one.
		ApkUpdate.setHasNew(false);
		ApkUpdate.setNeedHint(false);
		Utils.setChannelName("market");
	}

	/**
	 * The installed version 20 always comes first, so latest is the newer entry, oldest first as
	 * the server writes it.
	 */
	private static void parse(String latest) {
		ApkUpdate.parseQFPakVerXml("<?xml version=\"1.0\" encoding=\"utf-8\"?><versions><version id=\"20\"><ver>2.0.0</ver>"
				+ "<url>http://x/2.0.0.apk</url></version>" + latest + "</versions>");
	}

	@Test
	public void newerVersionNeedsUpdateAndCarriesItsFlags() {
		// Both "TRUE" and " true " must read as true: case and surrounding spaces are ignored.
		parse("<version id=\"21\"><ver>2.1.0</ver><url>http://x/2.1.0.apk</url><des>Faster</des>"
				+ "<userappdownload>TRUE</userappdownload><forceupdate> true </forceupdate></version>");
		assertTrue(ApkUpdate.isHasNew());
		assertEquals(21, ApkUpdate.getVersionLatest());
		assertEquals("2.1.0", ApkUpdate.getVersionNameLatest());
		assertEquals("http://x/2.1.0.apk", ApkUpdate.getLatestPakUrl());
		assertEquals("Faster", ApkUpdate.getsUpdateDes());
		assertTrue(ApkUpdate.isUseAppDownload());
		assertTrue(ApkUpdate.isForcedUpdate());
		// No hint tags are given, so no hint is needed.
		assertFalse(ApkUpdate.isNeedHint());
	}

	@Test
	public void sameVersionIsLatest() {
		// Only version 20 is listed, so nothing is newer and the latest name stays 2.0.0.
		parse("");
		assertFalse(ApkUpdate.isHasNew());
		assertFalse(ApkUpdate.isForcedUpdate());
		assertEquals("2.0.0", ApkUpdate.getVersionNameLatest());
	}

	@Test
	public void hintGoesToListedVersionsChannelsAndVersionsUpToMax() {
		String v21 = "<version id=\"21\"><ver>2.1.0</ver>";
		// Nothing matches the installed 2.0.0 (20) for market: 2.0.0 is not in the list, the
		// channel is other, and the max 1.9.9 is below 2.0.0.
		parse(v21 + "<hintver>1.9.0;2.0.1</hintver><hintchannel>other</hintchannel><hintmaxver>1.9.9</hintmaxver></version>");
		assertFalse(ApkUpdate.isNeedHint());
		parse(v21 + "<hintver>1.9.0;2.0.0</hintver></version>");
		assertTrue(ApkUpdate.isNeedHint());
		// Resets the flag so that each following case has to set it by itself.
		ApkUpdate.setNeedHint(false);
		// MARKET matches the channel market, so channels compare without regard to case.
		parse(v21 + "<hintchannel>other;MARKET</hintchannel></version>");
		assertTrue(ApkUpdate.isNeedHint());
		ApkUpdate.setNeedHint(false);
		// A max equal to the installed version still gets the hint, so the bound is inclusive.
		parse(v21 + "<hintmaxver>2.0.0</hintmaxver></version>");
		assertTrue(ApkUpdate.isNeedHint());
	}

	@Test
	public void newestVersionKeepsItsFieldsWhateverTheOrderAndLayout() {
		// Lists the newest version first, with line breaks and indentation; version 21's fields
		// must still be the ones kept.
		ApkUpdate.parseQFPakVerXml("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<versions>\n"
				+ "  <version id=\"21\">\n    <ver>2.1.0</ver>\n    <url>http://x/2.1.0.apk</url>\n    <des>Faster</des>\n  </version>\n"
				+ "  <version id=\"20\">\n    <ver>2.0.0</ver>\n    <url>http://x/2.0.0.apk</url>\n    <des>First</des>\n  </version>\n"
				+ "</versions>\n");
		assertEquals(21, ApkUpdate.getVersionLatest());
		assertEquals("2.1.0", ApkUpdate.getVersionNameLatest());
		assertEquals("http://x/2.1.0.apk", ApkUpdate.getLatestPakUrl());
		assertEquals("Faster", ApkUpdate.getsUpdateDes());
	}

	@Test
	public void hintMaxVersionComparesByNumbers() {
		// 2.10.0 is above a max of 2.9.0 only when the parts compare as numbers (10 > 9). Compared
		// as strings, "2.10.0" would sort before "2.9.0".
		ApkUpdate.versionName = "2.10.0";
		parse("<version id=\"21\"><ver>2.11.0</ver><hintmaxver>2.9.0</hintmaxver></version>");
		assertFalse(ApkUpdate.isNeedHint());
	}
}
