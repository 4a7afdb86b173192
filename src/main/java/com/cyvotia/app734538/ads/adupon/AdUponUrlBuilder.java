/*
 * Builds the AdUpon request URL as a chain of slash-separated segments, with values taken from
 * system config, app config, the device and, when available, the current location. For a JS type,
 * app id 7, app name "My App" and no location fix, the result is base + "j/" + network + "/" +
 * site + "/0/w.320/h.50/d.<id>/mmn.<device>/rn.<random>/aid.7/app.My+App/". The value read from
 * the display type must match the test AdUponAdViewFactory uses to choose how it loads this URL.
 */
package com.cyvotia.app734538.ads.adupon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.config.AppConfig;
import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.systems.LocationSystem;
import com.socialize.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdUponUrlBuilder {
    public String buildUrl(Context context) {
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
        AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();

        StringBuilder builder = new StringBuilder();

        //base url
        builder.append(sysConfig.getProperty("ads.adupon.url", "http://adproxy.mobi/mproxy/"));

        // type of the call: frame / javascript
        String adUponDisplayType = appConfig.getAdUponDisplayType();

        // An empty display type or "JS" in any letter case selects the "j/" path; every other
        // value selects "f/".
        if (StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS")){
            builder.append("j/");
        }
        else {
            builder.append("f/");
        }


        //network/site/ad units
        builder.append(sysConfig.getProperty("ads.adupon.network.id"));
        builder.append("/");
        builder.append(sysConfig.getProperty("ads.adupon.site.id"));
        builder.append("/");

        builder.append(0);
        builder.append("/");

        //dimensions
        builder.append("w.");
        // The size is always 320 by 50, whatever the screen size.
        builder.append(320);
        builder.append("/");
        builder.append("h.");
        builder.append(50);
        builder.append("/");

        //setting device id
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        builder.append("d.");
        builder.append(deviceId);
        builder.append("/");

        //mmn.{Mobile Make Name}
        builder.append("mmn.");
        builder.append(Build.DEVICE);
        builder.append("/");

        //rn - random number
        builder.append("rn.");
        // Math.random gives a value in [0, 1), appended in full (e.g. "rn.0.4821…"), so two
        // requests in a row get different URLs.
        builder.append(String.valueOf(Math.random()));

        //aid = app id, app = appname
        int appID = appConfig.getAppID();
        builder.append("/");
        builder.append("aid.");
        builder.append(String.valueOf(appID));

        //app name
        String appName;
        // UTF-8 is a charset every Java platform must support, so the raw-name fallback is not
        // expected to run; encoding turns a name like "My App" into "My+App".
        try {
            appName = URLEncoder.encode(appConfig.getAppName(),"UTF-8") ;
        } catch (UnsupportedEncodingException e) {
            appName = appConfig.getAppName();
        }

        builder.append("/");
        builder.append("app.");
        builder.append(appName);

        //location

        LocationSystem locationSystem = SystemManager.getInstance().getLocationSystem();
        // The lt. and lg. segments are added only when both a location system and a fix exist, so
        // they may be absent from the URL.
        if (locationSystem != null){
            Location location = locationSystem.getLocation();

            if (location != null){
                builder.append("/");
                builder.append("lt.");
                builder.append(location.getLatitude());
                builder.append("/");
                builder.append("lg.");
                builder.append(location.getLongitude());
            }
        }

        // The closing slash is always appended, with or without the location segments.
        builder.append("/");

        return builder.toString();
    }
}
