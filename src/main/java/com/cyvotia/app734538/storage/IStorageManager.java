/*
 * Contract for finding the directory the app uses for cached files.
 */
package com.cyvotia.app734538.storage;

import android.content.Context;

import java.io.File;

public interface IStorageManager {

	File getAppStoragePath(Context context);
	
}
