// Stand-in for Urban Airship's UAirship (push library, not served by any registry).
package com.urbanairship;

import android.app.Application;
import android.util.Log;

public class UAirship {
    private static AirshipConfigOptions options;

    public static void takeOff(Application application, AirshipConfigOptions airshipConfigOptions) {
        // Only stores and logs, while the library starts its services.
        options = airshipConfigOptions;
        Log.i("UAirship", "takeOff app key " + options.productionAppKey + ", production " + options.inProduction);
    }
}
