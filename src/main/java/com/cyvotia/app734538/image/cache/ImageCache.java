/*
 * Asynchronous TTL cache of image references keyed by string. Its initial and maximum entry
 * counts, default TTL, byte limit and reap cycle are read from SystemConfig, with defaults used
 * when a property is absent. Each put binds the reference back to this cache so that the reference
 * can reach the shared image provider when it loads.
 */
package com.cyvotia.app734538.image.cache;

import android.content.Context;

import com.cyvotia.app734538.cache.async.AsyncTTLCache;
import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.image.provider.ImageProvider;
import com.cyvotia.app734538.util.StorageUtils;

/**
 * 
 * Cache that specializes in loading images.
 *
 */
public class ImageCache extends AsyncTTLCache<String, ImageCacheRef> {
	
	private ImageProvider imageProvider;
	
	public ImageCache(Context context) {
		super(	context, 
				SystemConfig.getInstance().getIntProperty("image.cache.initialCapacity", 1), 
				SystemConfig.getInstance().getIntProperty("image.cache.maxCapacity", 200));
	}
	
	public final void init(Context context) {
		super.init(context);
		// The default TTL is 10*60*1000 = 600000.
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("image.cache.defaultTTL", 10*60*1000));
				
		// Both branches default to 5*1024*1024 = 5242880 bytes, but each reads a different
		// property depending on whether external storage is available.
		if(StorageUtils.isExternalStorageAvailable())
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxSDCapacityBytes", 5*1024*1024));
		else
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("image.cache.maxCapacityBytes", 5*1024*1024));
		
		// The default reap cycle is 60*1000 = 60000.
		setReapCycle(SystemConfig.getInstance().getLongProperty("image.cache.reapCycle", 60*1000));
	}

	public final ImageProvider getImageProvider() {
		return imageProvider;
	}

	public final void setImageProvider(ImageProvider imageProvider) {
		this.imageProvider = imageProvider;
	}
	
	public boolean put(String key, ImageCacheRef object) {
		// The cache is set before storing because loadFromProvider reads the provider through it
		// and would fail on a null cache.
		object.setCache(this);
		return super.put(key, object);
	}
	
	public boolean put(String key, ImageCacheRef object, long ttl) {
		object.setCache(this);
		return super.put(key, object, ttl);
	}
}
