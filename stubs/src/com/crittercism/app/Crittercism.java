// Stand-in for the Crittercism crash-report library (not served by any registry): logs what it is given.
package com.crittercism.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class Crittercism {
    private static final String TAG = "Crittercism";

    /**
     * Only logs the id here, while the library's init starts crash reporting.
     */
    public static void init(Context context, String id, String key, String secret) {
        Log.i(TAG, "init " + id);
    }

    public static void setMetadata(JSONObject metadata) {
        Log.i(TAG, "metadata " + metadata);
    }
}
