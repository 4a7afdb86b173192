/*
 * Equality and hashing use only url, so two locations with the same url but different section or
 * view count as one in sets and maps.
 */
package com.cyvotia.app734538.history;

/**
 * One visited place. Locations are equal when their urls are.
 */
public class HistoryLocation {
	public String url;
	public String section;
	public int view;

	@Override
	public boolean equals(Object o) {
		return o instanceof HistoryLocation && url != null && url.equals(((HistoryLocation) o).url);
	}

	@Override
	public int hashCode() {
		return url == null ? 0 : url.hashCode();
	}
}
