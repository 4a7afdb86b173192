package com.cyvotia.app734538.cache.async;

import android.content.Context;

import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.cache.TTLCache;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.systems.LogSystem;

/**
 * TTL cache whose values load through one background queue. get reports its result through the
 * callback rather than returning it.
 */
public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E>
{
	private CacheableLoadDataTaskQueue<E, ICallback<E>, K> queue;
	/**
	 * Default limit of 5 load attempts per object; see setMaxAttempts.
	 */
	private int maxAttempts = 5;
	
	
	public AsyncTTLCache(Context context)
	{
		super(context);
	}
	
	public AsyncTTLCache(Context context, int initialCapacity)
	{
		super(context, initialCapacity);
	}
	
	public AsyncTTLCache(Context context, int initialCapacity, int maxCapacity)
	{
		super(context, initialCapacity, maxCapacity);
	}
	
	/**
	 * The queue exists only after init, hence the null check.
	 */
	@Override
	public void destroy(Context context)
	{
		super.destroy(context);
		
		if (queue != null)
			queue.stop();
	}
	
	@Override
	public void init(Context context)
	{
		super.init(context);
		
		queue = new CacheableLoadDataTaskQueue<E, ICallback<E>, K>();
		queue.start();
	}
	
	public final void cancelLast() {
		if (queue != null) {
			queue.cancelLast();
		}
	}
	
	/**
	 * The callback must be non-null and always gets onCompleteImmediate, then onCompleteUI. For
	 * cache hits, stored results and misses, both run synchronously on the caller's thread; only
	 * loads go through the queue.
	 */
	public void get(K key, ICallback<E> callback)
	{
		E obj = super.get(key);
		if (obj != null)
		{
			int lastResult = obj.getLastResult();
			boolean ignoreLastResult = ignoreLastResult();
			if (!ignoreLastResult)
			{
				// if the object has the needed properties to be considered successful, then consider it so
				ignoreLastResult = (obj.getLastResult() & Result.MASK) == Result.SUCCESS;

				// if the object hasn't succeeded yet, then continue
				if (!ignoreLastResult)
				{
					// if maxAttempts is zero or less, then it is disabled.  Otherwise, verify the attempts
					ignoreLastResult = !(maxAttempts > 0 && obj.getAttempts() > maxAttempts);
					
					// With maxAttempts 5, up to six loads are queued. Once getAttempts() reaches
					// 6, the stored lastResult is reported instead of loading again.
					if (!ignoreLastResult)
						LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
				}
			}
			
			if (ignoreLastResult)
			{
				// A success code does not guarantee the data is present, for example RESULT_NEW,
				// so this check decides between answering now and queuing a load.
				if (obj.isDataLoaded(this.context))
				{
					callback.onCompleteImmediate(obj, Result.RESULT_SUCCESS_CACHE);
					callback.onCompleteUI(obj, Result.RESULT_SUCCESS_CACHE);
				}
				else
				{
					// even though attempts has been tracked for reaching the limit previously, this
					// method doesn't need to be invoked for non-async calls.  Just call it here
					obj.incrementAttempts();

					// Do this every time.  Sometimes the thread will be dead when queuing an item and it never gets restarted
					if (queue.isDead())
					{
						LogSystem.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}
					// The task uses this cache's context, not the caller's.
					queue.enqueue(new CacheableLoadDataTask<E, ICallback<E>, K>(obj, callback, this.context));
				}
			}
			else
			{
				// The stored failure code is passed through unchanged.
				callback.onCompleteImmediate(obj, lastResult);
				callback.onCompleteUI(obj, lastResult);
			}
				
		}
		else
		{
			// if it is null, then it is an error.  It can't be pulled from here.
			callback.onCompleteImmediate(null, Result.RESULT_FAIL_NOT_FOUND);
			callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
		}
	}

	/**
	 * Subclasses return true to skip the last-result and attempt checks entirely.
	 */
	protected boolean ignoreLastResult()
	{
		return false;
	}
	
	public final int getMaxAttempts() {
		return maxAttempts;
	}
	
	/**
	 * To disable, set this to 0 or less
	 * maxAttempts will not do anything if [ignoreLastResult()] returns true
	 * @param maxAttempts The number of attempts that can occur until future attempts will be ignored
	 */
	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
