/*
 * Disk cache store whose file sits in the app storage directory given by the storage system's
 * manager; all reading and writing is inherited from DiskCacheStore.
 */
package com.cyvotia.app734538.cache.store;

import android.content.Context;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.ICacheable;
import com.cyvotia.app734538.cache.TTLCache;

import java.io.File;

public class AndroidCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> extends DiskCacheStore<K, T, C> {

    public AndroidCacheStore(String filename) {
        super(filename);
    }

    public File getStorePath(Context context) {
        return SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context);
    }

}
