/*
 * Caches feed refs by URL with time-based expiry, on top of an async TTL cache, and serves them
 * through the feed store interface. Each put links the ref back to this cache, so the ref can
 * reach the shared provider when it loads. Callback lookups are adapted so that callers receive
 * the Feed rather than the ref. Capacity, TTL, byte limits and reap cycle come from system config,
 * partly in the constructor and partly in init.
 */
package com.cyvotia.app734538.feed.cache;

import android.content.Context;

import com.cyvotia.app734538.cache.async.AsyncTTLCache;
import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.IFeedStore;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.feed.provider.FeedCacheProvider;
import com.cyvotia.app734538.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, CacheFeedRef> implements IFeedStore {
    /**
     * Shared by every ref through getCache, and both of the ref's load methods use it.
     */
    private FeedCacheProvider feedProvider;

    public FeedCache(Context ctx) {
        // If no values are configured, the initial capacity is 1 and the maximum capacity is 200
        // entries.
        super(ctx, SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1), SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
    }

    public final FeedCacheProvider getFeedProvider() {
        return this.feedProvider;
    }

    public final void setFeedProvider(FeedCacheProvider feedProvider) {
        this.feedProvider = feedProvider;
    }

    @Override
    public Feed getFeed(String url) {
        // Returns null when the base cache yields no ref, or when the ref has no feed loaded yet.
        CacheFeedRef fr = super.get(url);
        return fr != null ? fr.getFeed() : null;
    }

    @Override
    public Feed getFeedShallow(String url) {
        // No lighter lookup exists, so a shallow lookup returns the full cached feed.
        return getFeed(url);
    }

    @Override
    public Entity getFeedEntry(String feedUrl, String entryUrl) {
        Feed feed = getFeed(feedUrl);
        // A missing feed gives a null entry, and findByUrl is never called in that case.
        Entity entry = feed != null ? feed.findByUrl(entryUrl) : null;
        return entry;
    }

    @Override
    public void getFeed(String url, final ICallback<Feed> callback) {
        // Adapts the ref-typed callback into the Feed-typed one. Messages and errors pass through
        // unchanged, and completions pass the ref's current feed, which is null until a load sets
        // it.
        ICallback<CacheFeedRef> cacheCallback = new ICallback<CacheFeedRef>() {
            @Override
            public void onMessage(String message) {
                callback.onMessage(message);
            }

            @Override
            public void onError(Exception e, Integer result) {
                callback.onError(e, result);
            }

            @Override
            public void onCompleteUI(CacheFeedRef cacheable, Integer result) {
                callback.onCompleteUI(cacheable.getFeed(), result);
            }

            @Override
            public void onCompleteImmediate(CacheFeedRef cacheable, Integer result) {
                callback.onCompleteImmediate(cacheable.getFeed(), result);
            }
        };
        super.get(url, cacheCallback);
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);
        // The default of -1 is passed on when the TTL is not configured.
        setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1L));
        // Available external storage selects a different config key. Both keys fall back to
        // 5242880 bytes, which is 5 × 1024 × 1024.
        if (StorageUtils.isExternalStorageAvailable()) {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1L));
    }

    @Override
    public boolean put(String strKey, CacheFeedRef object) {
        // Links the ref to this cache before storing it. Without this, a ref built elsewhere would
        // have no cache and its loads would fail.
        object.setCache(this);
        return super.put(strKey, object);
    }

    @Override
    public boolean put(String strKey, CacheFeedRef object, long ttl) {
        object.setCache(this);
        return super.put(strKey, object, ttl);
    }

    @Override
    protected boolean ignoreLastResult() {
        return true;
    }
}
