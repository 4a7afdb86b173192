/*
 * Parses the whole config document eagerly in the constructor and keeps the values in final fields
 * for its getters. Keys read with getInt, getString, getJSONObject or getJSONArray are required
 * and throw JSONException when absent; the others go through JSONUtils. The theme and the section
 * map are filled here, and the getters return those same objects.
 */
package com.cyvotia.app734538.config;

import android.graphics.Color;

import com.cyvotia.app734538.util.JSONUtils;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's config, read from the JSON of config.json. The home section is the first one listed.
 */
public class AppConfig {
	private final String appName;
	private final int appID;
	private final String buildID;
	private final String user;
	private final String version;
	private final String deviceID;
	private final String cyvotiaHost;
	private final String adType;
	private final String adTag;
	private final String adUponDisplayType;
	private final String urbanAirshipKey;
	private final String urbanAirshipSecret;
	private final boolean socializeEnabled;
	private final String socializeConsumerKey;
	private final String socializeConsumerSecret;
	private final String facebookAppId;
	private final boolean allowUntrustedSslCertificates;
	/**
	 * Filled from the "theme" object in the constructor.
	 */
	private final Theme theme = new Theme();
	/**
	 * Keyed by section url; LinkedHashMap keeps the order the config lists them in.
	 */
	private final LinkedHashMap<String, Section> sections = new LinkedHashMap<String, Section>();
	private Section homeSection;

	public AppConfig(JSONObject json) throws JSONException {
		appName = JSONUtils.getStringValue(json, "appName");
		appID = json.getInt("appID");
		buildID = JSONUtils.getStringValue(json, "buildID");
		user = JSONUtils.getStringValue(json, "user");
		version = JSONUtils.getStringValue(json, "version");
		deviceID = JSONUtils.getStringValue(json, "deviceID");
		cyvotiaHost = JSONUtils.getStringValue(json, "cyvotiaHost");
		adType = JSONUtils.getStringValue(json, "adType");
		adTag = JSONUtils.getStringValue(json, "adTag");
		adUponDisplayType = JSONUtils.getStringValue(json, "adUponDisplayType");
		urbanAirshipKey = JSONUtils.getStringValue(json, "urbanAirshipKey");
		urbanAirshipSecret = JSONUtils.getStringValue(json, "urbanAirshipSecret");
		socializeEnabled = JSONUtils.getBooleanValue(json, "socializeEnabled");
		socializeConsumerKey = JSONUtils.getStringValue(json, "socializeConsumerKey");
		socializeConsumerSecret = JSONUtils.getStringValue(json, "socializeConsumerSecret");
		facebookAppId = JSONUtils.getStringValue(json, "facebookAppId");
		allowUntrustedSslCertificates = JSONUtils.getBooleanValue(json, "allowUntrustedSslCertificates");

		JSONObject t = json.getJSONObject("theme");
		// Color.parseColor takes forms like "#RRGGBB" or "#AARRGGBB" and throws
		// IllegalArgumentException on anything else, so a bad colour escapes the constructor as an
		// unchecked exception rather than JSONException.
		theme.setHeaderBGColor(Color.parseColor(t.getString("headerBGColor")));
		theme.setSectionHeaderBGColor(Color.parseColor(t.getString("sectionHeaderBGColor")));
		theme.setHeaderTitleColor(Color.parseColor(t.getString("headerTitleColor")));
		theme.setDescriptionColor(Color.parseColor(t.getString("descriptionColor")));
		theme.setDescriptionTitleColor(Color.parseColor(t.getString("descriptionTitleColor")));
		// The description title colour is also kept as its raw string, for use where HTML needs
		// the colour text rather than an int.
		theme.setDescriptionTitleColorHTMLRGB(t.getString("descriptionTitleColor"));
		theme.setHasHeader(JSONUtils.getBooleanValue(t, "hasHeader"));

		JSONArray list = json.getJSONArray("sections");
		for (int i = 0; i < list.length(); i++) {
			JSONObject s = list.getJSONObject(i);
			// Every section needs all four keys, or getString throws.
			Section section = new Section(s.getString("sectionName"), s.getString("sectionType"),
					s.getString("url"), s.getString("iconPath"));
			// A repeated url replaces the earlier section's value in the map but keeps the earlier
			// key's position.
			sections.put(section.getUrl(), section);
			// The first listed section becomes home; an empty "sections" array leaves it null.
			if (homeSection == null)
				homeSection = section;
		}
	}

	public final String getAppName() {
		return appName;
	}

	public final int getAppID() {
		return appID;
	}

	public final String getBuildID() {
		return buildID;
	}

	public final String getUser() {
		return user;
	}

	public final String getVersion() {
		return version;
	}

	public final String getDeviceID() {
		return deviceID;
	}

	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	public final String getAdType() {
		return adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	public final String getAdUponDisplayType() {
		return adUponDisplayType;
	}

	public final String getUrbanAirshipKey() {
		return urbanAirshipKey;
	}

	public final String getUrbanAirshipSecret() {
		return urbanAirshipSecret;
	}

	public final boolean isSocializeEnabled() {
		return socializeEnabled;
	}

	public final String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}

	public final String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}

	public final String getFacebookAppId() {
		return facebookAppId;
	}

	public final boolean getAllowUntrustedSslCertificates() {
		return allowUntrustedSslCertificates;
	}

	public final Theme getTheme() {
		return theme;
	}

	/**
	 * Keyed by section url, in config order.
	 */
	public final LinkedHashMap<String, Section> getSections() {
		return sections;
	}

	public final Section getHomeSection() {
		return homeSection;
	}
}
