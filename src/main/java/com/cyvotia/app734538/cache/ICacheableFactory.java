package com.cyvotia.app734538.cache;

/**
 * Builds cache values on demand. The returned value's getKey() must equal the key passed in.
 */
public interface ICacheableFactory<K extends Comparable<K>, E extends ICacheable<K>>
{
	/**
	 * Creates the value for the given key.  The value must always match the key.
	 * @return An ICacheable that corresponds to the key
	 */
	public E create(K key);
}
