/*
 * Resolves the cache directory through Context.getExternalCacheDir() instead of building the path
 * by hand. It defers to the parent class when external storage is unavailable, when the platform
 * returns no directory, or when the directory cannot be created.
 */
package com.cyvotia.app734538.storage;

import android.content.Context;

import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.StorageUtils;

import java.io.File;

public class ExternalStorageManagerAPI8 extends ExternalStorageManager{

	@Override
	public File getAppStoragePath(Context context) {
		if (path == null) {
			if(StorageUtils.isExternalStorageAvailable()) {
				path = context.getExternalCacheDir();
				// A null result here leaves path null, so the parent's lookup runs in full.
				if(path == null) path = super.getAppStoragePath(context);
				else if(!path.exists() && !path.mkdirs()){
					LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
					// Cleared first, so the parent's lookup runs in full instead of returning this path.
					path = null;
					path = super.getAppStoragePath(context);
				}
			}
			else {
				path = super.getAppStoragePath(context);
			}
		}
				
		return path;
	}
}
