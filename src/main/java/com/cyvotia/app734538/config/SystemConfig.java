/*
 * Process-wide singleton over the system.properties asset. Until init has loaded it, every getter
 * returns its default or null.
 */
package com.cyvotia.app734538.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * System level settings from the asset system.properties; each getter falls back to its default.
 */
public final class SystemConfig {
	private static final SystemConfig instance = new SystemConfig();

	private final Properties properties = new Properties();

	public static SystemConfig getInstance() {
		return instance;
	}

	public void init(Context context) throws IOException {
		InputStream in = context.getAssets().open("system.properties");
		try {
			// A second init loads into the same Properties, so keys read again are overwritten and
			// the rest stay.
			properties.load(in);
		} finally {
			in.close();
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String def) {
		return properties.getProperty(key, def);
	}

	public String getStringProperty(String key, String def) {
		return properties.getProperty(key, def);
	}

	public int getIntProperty(String key, int def) {
		String value = properties.getProperty(key);
		// Whitespace is trimmed first, so " 5 " gives 5; text that is not a number throws
		// NumberFormatException instead of falling back to def.
		return value == null ? def : Integer.parseInt(value.trim());
	}

	public long getLongProperty(String key, long def) {
		String value = properties.getProperty(key);
		return value == null ? def : Long.parseLong(value.trim());
	}

	public boolean getBooleanProperty(String key, boolean def) {
		String value = properties.getProperty(key);
		// Only "true", in any case, gives true; any other present value gives false, not def.
		return value == null ? def : Boolean.parseBoolean(value.trim());
	}
}
