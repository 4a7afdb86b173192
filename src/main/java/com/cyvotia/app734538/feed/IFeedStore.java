package com.cyvotia.app734538.feed;

import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;

/**
 * Feed lookups keyed by URL, answered directly or through a callback.
 */
public interface IFeedStore {
    void cancelLast();

    Feed getFeed(String str);

    void getFeed(String str, ICallback<Feed> iCallback);

    Entity getFeedEntry(String str, String str2);

    Feed getFeedShallow(String str);
}
