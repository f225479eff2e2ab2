package com.mivetia.gpclient;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Android's SAXParserFactory on the host (Host.prepare names it): Android's parser (expat) processes namespaces, and so
 * reports localName, unless a caller turns that off; the JDK's parser only when asked. Robolectric has no native expat.
 */
public class HostSAXParserFactory extends SAXParserFactory {
	private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

	public HostSAXParserFactory() {
		jdk.setNamespaceAware(true);
	}

	@Override public void setNamespaceAware(boolean aware) { jdk.setNamespaceAware(aware); }

	@Override public SAXParser newSAXParser() throws ParserConfigurationException, SAXException { return jdk.newSAXParser(); }

	@Override public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException { jdk.setFeature(name, value); }

	@Override public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException { return jdk.getFeature(name); }
}
