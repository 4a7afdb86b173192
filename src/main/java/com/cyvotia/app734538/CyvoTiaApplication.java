/*
 * Runs at application start: the config system loads its settings, then, if both Urban Airship
 * credentials are present, Airship push is configured in production mode, started and enabled, and
 * the push ID is logged.
 */
package com.cyvotia.app734538;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

public class CyvoTiaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Exceptions from config loading or Airship setup are printed and swallowed, so startup
        // goes on without push.
        try {
            // Initialize config system
            SystemManager.getInstance().getConfigSystem().onCreate(this);
            AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
            String urbanAirshipKey = appConfig.getUrbanAirshipKey();
            String urbanAirshipSecret = appConfig.getUrbanAirshipSecret();

            // Both key and secret must pass the emptiness check; otherwise Airship is not started
            // and only a warning is logged.
            if(!StringUtils.isEmpty(urbanAirshipKey) && !StringUtils.isEmpty(urbanAirshipSecret)) {
                AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
                options.transport = "helium";
                // Credentials go into the production fields, which inProduction below selects.
                options.productionAppKey = urbanAirshipKey;
                options.productionAppSecret = urbanAirshipSecret;
                options.iapEnabled = false;
                options.inProduction = true;

                // Make sure to call takeOff before using the UAirship instance.
                UAirship.takeOff(this, options);

                PushManager.enablePush();

                // Get the push preferences
                PushPreferences pushPreferences = PushManager.shared().getPreferences();
                Log.i("CyvoTia", "UA App ID: "+pushPreferences.getPushId());
            } else {
                Log.w("CyvoTia", "No key or secret found to Urban Airship config");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
