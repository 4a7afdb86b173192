package com.cyvotia.app734538.orm;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Holds a single shared ORMLite open helper, created lazily from the configured factory.
 */
public class SingletonOpenHelperManager {
	private static final SingletonOpenHelperManager instance = new SingletonOpenHelperManager();
	
	/**
	 * Shared by every caller until release drops it.
	 */
	private volatile OrmLiteSqliteOpenHelper helper = null;
	
	private OpenHelperManager.SqliteOpenHelperFactory factory;
	
	private SingletonOpenHelperManager() {
		
	}
	
	public static final SingletonOpenHelperManager getInstance() {
		return instance;
	}
	
	final public OpenHelperManager.SqliteOpenHelperFactory getFactory() {
		return factory;
	}

	final public void setFactory(
			OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				// Rechecked under the lock so a thread that waited here reuses the helper built by
				// the first thread.
				if (helper == null) {
					if (factory == null) {
						// The default factory applies only when none was set before the first
						// call; a later factory does not replace an existing helper.
						setFactory(new ClassNameProvidedOpenHelperFactory());
					}
					helper = factory.getHelper(context);
				}
			}
		}
		//The helper is bound to the first passed context; later contexts are ignored
		return helper;
	}
	
	 /**
	  * Closes and drops the shared helper.
	  */
	public void release() {
		synchronized (this) {
			if (helper != null) {
				try {
					// A NullPointerException from close is ignored; the field is cleared either
					// way, so the next getHelper builds a new helper.
					helper.close();
				} catch (NullPointerException ignore) {
				}
				helper = null;
			}
		}
	}
}
