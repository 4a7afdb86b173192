package com.cyvotia.app734538.cache.async;

import android.content.Context;

import com.cyvotia.app734538.cache.ICacheable;
import com.cyvotia.app734538.event.ICallback;

/**
 * Cacheable whose data loads in the background. The cache reads its attempt count and last result
 * to decide whether to load again.
 */
public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K>
{
	/**
	 * Method that actually loads the data that is specified by the object
	 * @param source The context to use for getting data
	 * @param callback Callback to notify upon completion
	 * @return A result code which can be one of any {@link com.cyvotia.app734538.cache.Result} result codes
	 */
	public <T> int loadData(Context source, ICallback<T> callback);
	
	/**
	 * Determines if the data is loaded or not
	 * @return Boolean on whether or not the data is loaded
	 */
	public boolean isDataLoaded(Context context);
	
	/**
	 * Number of attempts made to get the resource
	 */
	public int getAttempts();
	/**
	 * AsyncTTLCache.get calls this once per queued load.
	 */
	public void incrementAttempts();
	
	/**
	 * Result code of the last operation done on this object
	 */
	public int getLastResult();
	/**
	 * AsyncCacheableLoadTask sets this from the value loadData returns.
	 */
	public void setLastResult(int result);
}
