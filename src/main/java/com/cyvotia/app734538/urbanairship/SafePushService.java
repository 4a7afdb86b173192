/*
 * Push service subclass that starts the push library only when the app config yields a non-empty
 * key and secret. Exceptions from the parent's start and destroy are logged instead of passed on.
 */
package com.cyvotia.app734538.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.util.StringUtils;
import com.urbanairship.push.PushService;

@Deprecated
public class SafePushService extends PushService {

    @Override
    public void onStart(Intent intent, int startId) {
        String key = null;
        String secret = null;
        // Config is reloaded with this service as context before it is read; any failure leaves
        // key and secret null, so the check below skips the start.
        try {
            SystemManager.getInstance().getConfigSystem().onCreate( this );
            AppConfig cfg = SystemManager.getInstance().getConfigSystem().getAppConfig();
            key = cfg.getUrbanAirshipKey();
            secret = cfg.getUrbanAirshipSecret();
        } catch ( Exception e ) {
            Log.w( "CyvoTia" , "Failed to start UrbanAirship Service" , e );
        }

        // Returning here means super.onStart is never called for this intent.
        if( StringUtils.isEmpty( key ) || StringUtils.isEmpty( secret ) ) {
            Log.w( "CyvoTia" , "Skipping UrbanAirship Service start" );
            return;
        }

        // super.onStart is guarded because it may crash
        try {
            super.onStart( intent , startId );
        } catch ( Exception e ) {
            Log.w( "CyvoTia" , "Failed to start UrbanAirship Service" , e );
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        } catch ( Exception e ) {
            Log.w( "CyvoTia" , "Failed to destroy UrbanAirship Service" , e );
        }
    }
}
