// Stand-in for Urban Airship's AirshipConfigOptions (push library, not served by any registry).
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
    public String transport;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean iapEnabled;
    public boolean inProduction;

    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        // Ignores the context, while the library reads airshipconfig.properties.
        return new AirshipConfigOptions();
    }
}
