// Stand-in for Millennial Media's MMAdView (ad library, not served by any registry): an empty view.
package com.millennialmedia.android;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
    private final String apid;

    public MMAdView(Activity context, String apid, String adType, int refreshInterval, Hashtable<String, String> metaData) {
        super(context);
        this.apid = apid;
    }

    /**
     * Only logs, while the library requests and shows an ad.
     */
    public void callForAd() {
        Log.i("MMAdView", "call for ad " + apid);
    }
}
