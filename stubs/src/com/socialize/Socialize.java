// Stand-in for the Socialize SDK's lifecycle hooks (not served by any registry): the service is not contacted.
package com.socialize;

import android.app.Activity;
import android.os.Bundle;

public class Socialize {
    /**
     * Empty here, unlike the library's lifecycle hooks.
     */
    public static void onCreate(Activity context, Bundle savedInstanceState) {
    }

    public static void onPause(Activity context) {
    }

    public static void onResume(Activity context) {
    }

    public static void onDestroy(Activity context) {
    }
}
