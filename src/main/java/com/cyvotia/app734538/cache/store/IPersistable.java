/*
 * Contract for objects that flatten themselves to a string map and rebuild from one after init.
 */
package com.cyvotia.app734538.cache.store;

import android.content.Context;

import java.util.Map;

public interface IPersistable {

    public void init(Context context);

    public void deserialize(Context context, Map<String, String> data);

    public Map<String, String> serialize(Context context);

}
