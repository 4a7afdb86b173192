/*
 * Base IPersistable whose init does nothing, so subclasses override it only when they need setup.
 */
package com.cyvotia.app734538.cache.store;

import android.content.Context;

public abstract class AbstractPersistable implements IPersistable {

    public void init(Context context) {
    }

}
