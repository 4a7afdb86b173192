/*
 * Plain holder for the values MillennialAdViewFactory passes to the MMAdView constructor: app id,
 * ad type, refresh interval and metadata, plus a test-mode flag. The getters and setters are final
 * and keep references as given, so getMetaData returns the same Hashtable that was set.
 */
package com.cyvotia.app734538.ads.millennial;

import java.util.Hashtable;

public class MillennialExtras {

	private String appId;
	private String adType;
	/**
	 * Stays -1 unless setRefreshInterval is called.
	 */
	private int refreshInterval = -1;
	/**
	 * Null until setMetaData is called.
	 */
	private Hashtable<String, String> metaData;
	private boolean testMode = false;

	public final String getAppId() {
		return appId;
	}

	public final void setAppId(String appId) {
		this.appId = appId;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(String adType) {
		this.adType = adType;
	}

	public final int getRefreshInterval() {
		return refreshInterval;
	}

	public final void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public final Hashtable<String, String> getMetaData() {
		return metaData;
	}

	public final void setMetaData(Hashtable<String, String> metaData) {
		this.metaData = metaData;
	}

	public final boolean isTestMode() {
		return testMode;
	}

	public final void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

}
