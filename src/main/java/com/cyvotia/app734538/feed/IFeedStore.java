/*
 * Looks up feeds by URL, either directly or through a callback, finds a single entry inside a
 * feed, and cancels the last request.
 */
package com.cyvotia.app734538.feed;

import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;

public interface IFeedStore {
    void cancelLast();

    Feed getFeed(String feedUrl);

    void getFeed(String feedUrl, ICallback<Feed> callback);

    Entity getFeedEntry(String feedUrl, String entryUrl);

    Feed getFeedShallow(String feedUrl);
}
