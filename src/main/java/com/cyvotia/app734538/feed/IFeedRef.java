/*
 * Exposes a loaded feed along with a section label that callers can read and change.
 */
package com.cyvotia.app734538.feed;

import com.cyvotia.app734538.feed.components.Feed;

public interface IFeedRef {
    Feed getFeed();

    String getSection();

    void setSection(String section);
}
