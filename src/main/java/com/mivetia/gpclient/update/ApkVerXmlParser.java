/*
 * SAX handler that reads the update XML and copies its values into ApkUpdate when the document
 * ends. startElement records the current tag and, for each version element, decides whether its id
 * is the highest so far. characters stores text by that tag, and endElement clears the tag so text
 * between elements is ignored. endDocument then decides whether to show a hint, trying hintmaxver,
 * then the hintver list, then the hintchannel list, and stops at the first match.
 */
package com.mivetia.gpclient.update;

import android.annotation.SuppressLint;
import android.util.Log;

import com.mivetia.gpclient.utils.StringUtils;
import com.mivetia.gpclient.utils.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ApkVerXmlParser extends DefaultHandler {
	private static String TAG = "ApkVerXmlParser";
	private String tagName = "";
	private int latestVer = 0;
	private String latestverName = "";
	private String Url = "";
	private String sDes = "";
	private String hintVer = "";
	private String hintChannel = "";
	private String himtMaxVerName = "";
	private boolean useAppDownload = false;
	private boolean forcedUpdate=false;
	/**
	 * True while inside the version element with the highest id seen so far; ver, url and des are
	 * kept only then.
	 */
	private boolean inLatest = true;
	@SuppressLint("DefaultLocale")
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		String temp = new String(ch, start, length);

		if (tagName.equals("ver")) {
			if (inLatest) latestverName = temp;
		} else if (tagName.equals("url")) {
			if (inLatest) Url = temp;
		} else if (tagName.equals("des")) {
			if (inLatest) sDes = temp;
		} else if (tagName.equals("hintver")) {
			hintVer = temp;
		} else if (tagName.equals("hintchannel")) {
			hintChannel = temp;
		} else if (tagName.equals("hintmaxver")) {
			himtMaxVerName = temp;
		} else if (tagName.equals("userappdownload")) {
			// Any text other than true, ignoring case and surrounding spaces, leaves the flag as
			// it was; nothing here sets it back to false.
			if (temp != null && !temp.isEmpty()
					&& temp.trim().toLowerCase().equals("true")) {
				useAppDownload = true;
			}

		} else if (tagName.equals("forceupdate")) {
			if (temp != null && !temp.isEmpty()
					&& temp.trim().toLowerCase().equals("true")) {
				forcedUpdate = true;
			}

		}

	}

	@Override
	public void endDocument() throws SAXException {
		Log.d(TAG, "latestverName:" + latestverName + ", latestVer"
				+ latestVer + ",PAK_URL:" + Url + ",sDes:" + sDes
				+ ", hintVer:" + hintVer);
		Log.d(TAG, "useAppDownload:" + useAppDownload);
		ApkUpdate.setVersionLatest(latestVer);
		ApkUpdate.setVersionNameLatest(latestverName);
		ApkUpdate.setLatestPakUrl(Url);
		ApkUpdate.setsUpdateDes(sDes);
		ApkUpdate.setUseAppDownload(useAppDownload);
		ApkUpdate.setForcedUpdate(forcedUpdate);
		if (himtMaxVerName != null && himtMaxVerName.length() > 0) {
			// Hints when the local name is at or below hintmaxver: max 2.3 against local 2.1
			// compares as 1, so the hint is set.
			if(compareVersionNames(himtMaxVerName, ApkUpdate.versionName)>=0){
			Log.d(TAG, "需要提示1");
			ApkUpdate.setNeedHint(true);
			}
		}
		String temp[] = null;
		
		
		if (!ApkUpdate.isNeedHint()) {
			if (hintVer.length() > 0) {
				// hintver is a semicolon list matched case-insensitively against the whole local
				// version name, e.g. "1.0;1.1" hints only for 1.0 or 1.1.
				temp = hintVer.split(";");
			}
			for (int i = 0; temp != null && i < temp.length; i++) {
				Log.d(TAG, temp[i]);
				if (temp[i] != null && temp[i].length() > 0) {
					if (temp[i].compareToIgnoreCase(ApkUpdate.versionName)==0) {
						Log.d(TAG, "需要提示");
						ApkUpdate.setNeedHint(true);
						break;
					}
				}
			}
		}
		if (!ApkUpdate.isNeedHint()) {
			// The channel list is tried only if neither version rule matched, and only when both
			// the list and the channel name are non-empty.
			if (hintChannel != null && Utils.getChannelName() != null) {
				if (Utils.getChannelName().length() > 0
						&& hintChannel.length() > 0) {
					temp = null;
					if (hintChannel.length() > 0) {
						temp = hintChannel.split(";");
					}
					for (int i = 0; temp != null && i < temp.length; i++) {
						Log.d(TAG, temp[i]);
						if (temp[i] != null && temp[i].length() > 0) {
							if (temp[i]!=null && temp[i].length() > 0 && !StringUtils.isNull(Utils.getChannelName()) && temp[i].compareToIgnoreCase(Utils.getChannelName())==0) {
								Log.d(TAG, "需要提示");
								ApkUpdate.setNeedHint(true);
								break;
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tagName = "";
	}

	private static int compareVersionNames(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		// Missing parts count as 0, so 1.2 equals 1.2.0; numeric parts compare as numbers, so 1.10
		// is above 1.9.
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String x = i < pa.length ? pa[i].trim() : "0";
			String y = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				long lx = Long.parseLong(x);
				long ly = Long.parseLong(y);
				c = lx < ly ? -1 : (lx == ly ? 0 : 1);
			} catch (NumberFormatException e) {
				// A part that is not a number falls back to case-insensitive text order, e.g. 2b
				// above 2a.
				c = x.compareToIgnoreCase(y);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tagName = localName;

		if (tagName.equals("version")) {
			String attrValue = attributes.getValue("id");
			// A missing or non-numeric id makes parseInt throw, which stops the parse before
			// endDocument stores anything.
			int ver = Integer.parseInt(attrValue);
			if (latestVer < ver) {
				latestVer = ver;
				// A new highest version drops the ver and url gathered under the previous one.
				inLatest = true;

				Url = "";
				latestverName = "";
			} else {
				// Lower or equal ids are skipped for ver, url and des, but hint fields inside them
				// are still read.
				inLatest = false;
			}
		}

	}
}
