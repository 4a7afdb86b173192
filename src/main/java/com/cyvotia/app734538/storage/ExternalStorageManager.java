/*
 * Chooses a cache directory under the shared external storage root. It falls back to the internal
 * cache directory when external storage is unavailable or the directory cannot be created, and it
 * caches the result after the first call.
 */
package com.cyvotia.app734538.storage;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.StorageUtils;

import java.io.File;

public class ExternalStorageManager extends InternalCacheStorageManager {

	/**
	 * Null until the first lookup. After that, both this class and its subclasses reuse it.
	 */
	protected File path = null;

	@Override
	public File getAppStoragePath(Context context) {
		if (path == null) {
			if(StorageUtils.isExternalStorageAvailable()) {
				path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
				if(!path.exists() && !path.mkdirs()){
					LogSystem.getLogger().warn("Failed to create cache path [" + path + "]");
					//cant make it external for some reason, fall back onto our parents internal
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
