package com.cyvotia.app734538.cache;

/**
 * If an object is suicidal, it is just looking for the chance to get
 * disposed when it gets put into the cache
 */

public interface ISuicidal
{
	/**
	 * When true, the object expects to be immediately collected by the garbage collector and no longer to be used
	 * @return True if the object should be disposed
	 */
	public boolean isDead();
}
