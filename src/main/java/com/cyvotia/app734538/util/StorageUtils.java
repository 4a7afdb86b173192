package com.cyvotia.app734538.util;

import android.os.Environment;

public final class StorageUtils {
	/**
	 * Method to check whether external media available and writable.
	 */
	public static final boolean isExternalStorageAvailable() {
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts; read-only mounts return false.
		if( Environment.MEDIA_MOUNTED.equals( state ) ) {
			// We can read and write the media
			mExternalStorageWriteable = true;
		} 

		return mExternalStorageWriteable;
	}
}
