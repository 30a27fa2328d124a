/*
 * SAX callback that collects the key and value attributes of each Config element into a map, which
 * ConfigStore reads after parsing its file.
 */
package com.talvetro.skyAd;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class ConfigXmlHandler extends DefaultHandler {
	private HashMap<String, String> configMap;

	public final HashMap<String, String> getConfigMap() {
		return configMap;
	}

	@Override
	public final void startDocument() throws SAXException {
		// A new map is made for each document, so getConfigMap returns null until a parse has
		// started.
		configMap = new HashMap<String, String>();
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName,
			String qName, Attributes attributes) throws SAXException {
		if ((localName.length() > 0 ? localName : qName).equals("Config")) { // no local name: a parser not namespace aware
			// A missing attribute stores null, and a repeated key keeps the last value seen.
			String key = attributes.getValue("key");
			String value = attributes.getValue("value");
			configMap.put(key, value);
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
