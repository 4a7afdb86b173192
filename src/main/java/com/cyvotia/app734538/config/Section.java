/*
 * Immutable record of one configured section; AppConfig uses its url as the key in its section
 * map.
 */
package com.cyvotia.app734538.config;

/**
 * One section of the app as config.json lists it; sectionType is rss, album, message or html.
 */
public class Section {
	private final String sectionName;
	private final String sectionType;
	private final String url;
	private final String iconPath;

	/**
	 * No checks are made here; AppConfig passes values from getString, which are never null.
	 */
	public Section(String sectionName, String sectionType, String url, String iconPath) {
		this.sectionName = sectionName;
		this.sectionType = sectionType;
		this.url = url;
		this.iconPath = iconPath;
	}

	public final String getSectionName() {
		return sectionName;
	}

	public final String getSectionType() {
		return sectionType;
	}

	public final String getUrl() {
		return url;
	}

	/**
	 * Relative to the tabbar_images asset folder.
	 */
	public final String getIconPath() {
		return iconPath;
	}
}
