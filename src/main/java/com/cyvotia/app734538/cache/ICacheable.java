package com.cyvotia.app734538.cache;

import android.content.Context;

/**
 * This interface can be implemented by any object that will be stored in a cache.
 */
public interface ICacheable<K extends Comparable<K>>
{
	/**
	 * Determines the unique key for this object.  This key is used to store the object in a map.  
	 * Changing the key may cause unknown side effects
	 * @return Key for this object
	 */
	public K getKey();
	
	/**
	 * Upon receiving this method, the ICacheable object is requested to return all the resources that it uses.
	 * @param context The context used by the caching system
	 * @param force If set to true, resources should be released NOW.  Otherwise, do so at a later time.
	 * @return True if suicidal, false if you are still good to go.
	 */
	public boolean onRemove(Context context, boolean force);
	
	/**
	 * Upon get requests, this method will be invoked with a context as a source for getting system resources.  This might
	 * be a good time to do checks to make sure that the network is reachable for example.
	 * @param context The context used by the caching system
	 * @return True if you can continue.  False if a failure occurred.
	 */
	public boolean onGet(Context context);

    /**
     * Will be triggered when an item is put into the cache
     * @param context The context used by the caching system
     * @param key The key of the item being added to the cache
     * @return True if no errors, false if the put is denied.
     */
    public boolean onPut(Context context, K key);

	/**
	 * Gives the size of the object, in bytes
	 * @return Size in bytes
	 */
	public long getSizeInBytes(Context context);
}
