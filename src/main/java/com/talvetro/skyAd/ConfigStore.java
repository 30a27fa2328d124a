/*
 * Keeps a process-wide map of string settings, backed by skyAd_offline_config.xml in the parent of
 * the app's files directory. The map is read once, when the singleton is first built, through a
 * SAX parse with ConfigXmlHandler. getValue reads only memory, while putValue updates memory and
 * then rewrites the whole file.
 */
package com.talvetro.skyAd;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xmlpull.v1.XmlSerializer;

public final class ConfigStore {
	/**
	 * volatile lets the double-checked lock in getInstance hand other threads a store whose values
	 * are already loaded.
	 */
	private static volatile ConfigStore instance = null;
	private static byte[] lock = new byte[0];
	private HashMap<String, String> values;

	/**
	 * The context is used only on the first call, to find and load the file; later calls ignore
	 * it.
	 */
	public static ConfigStore getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					ConfigStore store = new ConfigStore();
					store.values = store.loadValues(context);
					instance = store; // published only once its values are loaded
				}
			}
		}
		return instance;
	}

	public final String getValue(String key) {
		return values.get(key);
	}

	public final void putValue(String key, String value, Context context) {
		if (values.containsKey(key))
			values.remove(key);
		values.put(key, value);

		// This is the same path loadValues reads, and FileOutputStream replaces the file rather
		// than appending to it.
		String configFileName = context.getFilesDir().getParent()
				+ "/skyAd_offline_config.xml";
		File configFile = new File(configFileName);
		try {
			FileOutputStream os = new FileOutputStream(configFile);
			OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
			XmlSerializer serializer = Xml.newSerializer();
			try {
				serializer.setOutput(osw);
				serializer.startDocument("UTF-8", true);
				serializer.startTag("", "Configs");
				// Only keys that AdKeyConfig knows are written, and only values longer than 20
				// characters. A value of exactly 20 characters stays in memory but is gone after
				// the next load.
				for (String adKey : AdKeyConfig.getInstance()
						.getAdKeys()) {
					AdConfigEntry info = AdKeyConfig.getInstance().getAdUnit(
							adKey);
					String entryKey = info.adKey;
					String v = values.get(entryKey);
					if (v != null && v.length() > 20) {
						serializer.startTag("", "Config");
						serializer.attribute("", "key", entryKey);
						serializer.attribute("", "value", v);
						serializer.endTag("", "Config");
					}
				}
				serializer.endTag("", "Configs");
				serializer.endDocument();
			} catch (Exception e) {
				// A serializer failure is only printed, and the writers below are still flushed
				// and closed. An unfinished document then fails to parse, and loadValues turns
				// that into an empty map.
				e.printStackTrace();
			}
			osw.flush();
			osw.close();
			os.flush();
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private HashMap<String, String> loadValues(Context context) {
		HashMap<String, String> emptyValues = new HashMap<String, String>();
		String configFileName = context.getFilesDir().getParent()
				+ "/skyAd_offline_config.xml";
		File configFile = new File(configFileName);
		// A missing file, or any exception while parsing below, gives an empty map instead of an
		// error.
		if (!configFile.exists()) {
			return emptyValues;
		} else {
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true); // ConfigXmlHandler matches local names
				SAXParser parser;
				parser = factory.newSAXParser();
				ConfigXmlHandler handler = new ConfigXmlHandler();
				parser.parse(configFile, handler); // the parser closes the file it opens
				return handler.getConfigMap();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return emptyValues;
		}
	}
}
