/*
 * Wraps the Millennial Media MMAdView. createAdView first gathers settings from config into a
 * MillennialExtras, then builds the view from them and gives it an id from UIUtils. Updates
 * request an ad and report success straight away, without waiting for the ad request's outcome.
 * isSupported limits this source to Android versions before Jelly Bean.
 */
package com.cyvotia.app734538.ads.millennial;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.ads.IAdUpdateCallback;
import com.cyvotia.app734538.ads.IAdViewFactory;
import com.cyvotia.app734538.config.SystemConfig;
import com.cyvotia.app734538.util.DisplayUtils;
import com.cyvotia.app734538.util.UIUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

    @Override
    public MMAdView createAdView(Activity parentActivity, View parentView) {
        MillennialExtras extras = getExtras();

        MMAdView adview = new MMAdView(parentActivity, extras.getAppId(),
                extras.getAdType(), extras.getRefreshInterval(), extras.getMetaData());

        // The id comes from UIUtils.getNextViewId using the given parent view, which the interface
        // allows to be null.
        adview.setId(UIUtils.getNextViewId(parentView));

        return adview;
    }

    private MillennialExtras getExtras(){

        MillennialExtras extras = new MillennialExtras();
        SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
        // The ad type defaults to "MMBannerAdBottom" and the raw height to 53 when config lacks
        // these keys.
        String type = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
        int height = sysConfig.getIntProperty("ads.raw.height", 53);
        String adTag = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();


        // The app id passed to MMAdView is the app config's ad tag. The refresh interval is never
        // set here, so MMAdView receives MillennialExtras' default of -1.
        extras.setAppId(adTag);
        extras.setAdType(type);
        extras.setTestMode(true);

        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        // Width is the display's full pixel width and height is the configured raw height. Both
        // pass through DisplayUtils.getDIP and are stored as strings under "width" and "height".
        hashtable.put("width", String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
        hashtable.put("height", String.valueOf(DisplayUtils.getDIP(height)));

        extras.setMetaData(hashtable);
        return extras;
    }

    @Override
    public void triggerAdUpdate(MMAdView adView, IAdUpdateCallback callback) {
        // Success is reported right after callForAd returns, whether or not an ad arrives.
        adView.callForAd();

        if (callback != null){
            callback.onAdUpdateSucceeded();
        }
    }


    @Override
    public boolean isSupported() {
        // True only when the SDK level is below JELLY_BEAN (API 16).
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }
}
