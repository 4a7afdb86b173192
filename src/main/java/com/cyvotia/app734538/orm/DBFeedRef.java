/*
 * Pairs a feed with a section title to satisfy IFeedRef; any caller may set the section, but only
 * subclasses or this package can set the feed.
 */
package com.cyvotia.app734538.orm;

import com.cyvotia.app734538.feed.IFeedRef;
import com.cyvotia.app734538.feed.components.Feed;

public class DBFeedRef implements IFeedRef {
	private Feed feed;
	private String title;
	
	@Override
	public Feed getFeed() {
		return feed;
	}

	@Override
	public String getSection() {
		return title;
	}

	@Override
	public final void setSection(String title) {
		this.title = title;
	}

	protected final void setFeed(Feed feed) {
		this.feed = feed;
	}
}
