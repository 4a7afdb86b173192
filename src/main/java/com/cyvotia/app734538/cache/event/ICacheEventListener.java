/*
 * Listener methods for reap start, reap end with a count of reaped items, and each item put or
 * get.
 */
package com.cyvotia.app734538.cache.event;

import com.cyvotia.app734538.cache.ICacheable;

public interface ICacheEventListener<K extends Comparable<K>, E extends ICacheable<K>> {
    public void onReapStart();

    public void onReapEnd(int reaped);

    public void onPut(E item);

    public void onGet(E item);
}
