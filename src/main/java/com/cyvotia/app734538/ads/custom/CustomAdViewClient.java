/*
 * Bridges WebView events to an IAdUpdateCallback and opens links tapped in the ad outside the
 * view. Only the first of onPageFinished or onReceivedError reports an outcome, guarded by a
 * shared flag, so one client yields one result. Factories create a new client for each update.
 */
package com.cyvotia.app734538.ads.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app734538.ads.IAdUpdateCallback;

public class CustomAdViewClient extends WebViewClient {

    /**
     * Set by whichever of page finish or error fires first. Later events, including those from any
     * further loads with this client, report nothing.
     */
    boolean isBasicDataLoaded = false;

    private final IAdUpdateCallback callback;

    private final Context activityContext;

    public CustomAdViewClient(IAdUpdateCallback callback, Context activityContext) {
        this.callback = callback;
        this.activityContext = activityContext;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation inside the view is handed to an ACTION_VIEW intent started from the
        // stored context. Returning true stops the WebView from loading the URL itself.
        Intent intentToPass = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activityContext.startActivity(intentToPass);

        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!isBasicDataLoaded){
            isBasicDataLoaded = true;
            callback.onAdUpdateSucceeded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (!isBasicDataLoaded){
            isBasicDataLoaded = true;
            callback.onAdUpdateFailed(errorCode, description);
        }
    }
}
