/*
 * Returns the app's internal cache directory and tries to create it if it is absent. A failed
 * creation is only logged, and the path is still returned.
 */
package com.cyvotia.app734538.storage;

import android.content.Context;

import com.cyvotia.app734538.systems.LogSystem;

import java.io.File;

public class InternalCacheStorageManager implements IStorageManager{

	@Override
	public File getAppStoragePath(Context context) {
		File path = context.getCacheDir();
		
		if(!path.exists() && !path.mkdirs()){
			LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
		}
	
		return path;
	}

}
