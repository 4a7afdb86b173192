/*
 * Builds a fresh ref for a URL key, setting its URL and linking it to the given cache, so that
 * later loads can reach the cache's provider.
 */
package com.cyvotia.app734538.feed.cache;

import com.cyvotia.app734538.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, CacheFeedRef> {
    private FeedCache feedCache;

    public FeedCacheRefFactory(FeedCache feedCache) {
        this.feedCache = feedCache;
    }

    @Override
    public CacheFeedRef create(String key) {
        CacheFeedRef ref = new CacheFeedRef();
        ref.setUrl(key);
        ref.setCache(this.feedCache);
        return ref;
    }
}
