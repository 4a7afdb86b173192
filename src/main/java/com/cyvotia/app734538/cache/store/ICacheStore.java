/*
 * Contract for writing a whole TTLCache to storage and reading it back into a given cache
 * instance.
 */
package com.cyvotia.app734538.cache.store;

import android.content.Context;

import com.cyvotia.app734538.cache.ICacheable;
import com.cyvotia.app734538.cache.TTLCache;

public interface ICacheStore<K extends Comparable<K>, E extends ICacheable<K>, C extends TTLCache<K, E>> {
    public void restore(Context context, C cache) throws Exception;

    public void save(Context context, C cache) throws Exception;
}
