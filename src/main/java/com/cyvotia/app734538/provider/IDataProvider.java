package com.cyvotia.app734538.provider;

import android.content.Context;

import com.cyvotia.app734538.event.ICallback;

/**
 * Load data where T is the serialized form of the data (bitmap) and R is the result
 */
public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
	
	/**
	 * Called once before getData; implementations set up their resources here.
	 */
	public void init(Context context);
	
	/**
	 * Return data from a given providable
	 * @param context
	 * @param item
	 * @param cb
	 * @return
	 */
	public R getData(Context context, P item, ICallback<?> cb);
	
	/**
	 * Releases what init set up.
	 */
	public void destroy(Context context);
}
