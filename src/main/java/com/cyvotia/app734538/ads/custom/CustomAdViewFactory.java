/*
 * Serves a locally bundled HTML ad in a JavaScript-enabled WebView. Each update rejects a null
 * view, attaches a fresh CustomAdViewClient when a callback is given, and reloads the asset page.
 * That client reports the first finish or error and sends tapped links out through an intent.
 */
package com.cyvotia.app734538.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app734538.ads.IAdUpdateCallback;
import com.cyvotia.app734538.ads.IAdViewFactory;
import com.cyvotia.app734538.util.WebViewFixer;

import java.security.InvalidParameterException;

/**
 * Factory that is used to display the custom ads on the WebView.
 * Loads the "html" file from assets dir and display it inside of the webview where user can interact with it.
 *
 */
public class CustomAdViewFactory implements IAdViewFactory<Object, WebView> {

    public static final String CUSTOM_AD_URL = "file:///android_asset/custom_ad_tag.html";

    @Override
    public WebView createAdView(Activity parentActivity, View parentView) {
        if (parentActivity == null) {
            throw new InvalidParameterException();
        }

        WebView adView = new WebView(parentActivity);

        WebViewFixer.fix(adView);

        adView.getSettings().setJavaScriptEnabled(true);

        return adView;
    }

    @Override
    public void triggerAdUpdate(WebView adView, IAdUpdateCallback callback) {
        // A null view is rejected before any client or load is set up.
        if (adView == null) {
            throw new InvalidParameterException();
        }

        // A fresh client is made per update so its report-once flag starts cleared. Without a
        // callback, the view keeps whatever client it had before.
        if (callback != null) {
            WebViewClient client = new CustomAdViewClient(callback, adView.getContext());

            adView.setWebViewClient(client);
        }

        // The page is reloaded from the asset on every call, so each update restarts it from
        // scratch.
        adView.loadUrl(CUSTOM_AD_URL);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
