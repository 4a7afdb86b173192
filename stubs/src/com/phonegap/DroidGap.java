// Stand-in for PhoneGap's DroidGap (not served by any registry): an Activity showing pages in a WebView.
package com.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class DroidGap extends Activity {
    private WebView appView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No PhoneGap plugins or JavaScript bridge are set up here.
        appView = new WebView(this);
        appView.getSettings().setJavaScriptEnabled(true);
        setContentView(appView);
    }

    public void loadUrl(String url) {
        appView.loadUrl(url);
    }
}
