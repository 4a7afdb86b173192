/*
 * Picks an external storage manager by platform level on the first create and hands it out through
 * getManager. The manager is kept across repeated creates and dropped on destroy, so getManager
 * returns null before create and after destroy.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app734538.storage.ExternalStorageManager;
import com.cyvotia.app734538.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app734538.storage.IStorageManager;

public class StorageSystem extends BaseSystem {
    private IStorageManager manager;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        if (manager == null) {
            // SDK_INT above ECLAIR_MR1 means API level 8 or later, which gets the API8 manager. Older
            // devices get the base manager.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                manager = new ExternalStorageManagerAPI8();
            } else {
                manager = new ExternalStorageManager();
            }
        }

        return true;
    }

    @Override
    protected void doOnDestroy(Context context) throws Exception {
        // Clearing the field lets a later create pass the null check and build a fresh manager.
        manager = null;
    }


    public IStorageManager getManager() {
        return manager;
    }
}
