/*
 * Holds one pending load: the cacheable to fill, the callback to notify and the context to load
 * with. AsyncTTLCache builds one for each get whose data is not loaded, and the queue passes it to
 * AsyncCacheableLoadTask. With the no-argument constructor, all three fields stay null until their
 * setters run.
 */
package com.cyvotia.app734538.cache.async;

import android.content.Context;

import com.cyvotia.app734538.event.ICallback;

public class CacheableLoadDataTask<T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>>
{
	private C callback;
	private T cacheable;
	private Context context;
	
	public CacheableLoadDataTask() {}
	
	/**
	 * AsyncCacheableLoadTask dereferences cacheable and context without checks, so both must be
	 * non-null before the task executes; a null callback is skipped.
	 */
	public CacheableLoadDataTask(T cacheable, C callback, Context context)
	{
		this();
		this.callback = callback;
		this.cacheable = cacheable;
		this.context = context;
	}

	public C getCallback()
	{
		return callback;
	}

	public void setCallback(C callback)
	{
		this.callback = callback;
	}

	public T getCacheable()
	{
		return cacheable;
	}

	public void setCacheable(T cacheable)
	{
		this.cacheable = cacheable;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}
}
