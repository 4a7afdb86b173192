/*
 * Supplies AdUpon banners as JavaScript-enabled WebViews. Each update asks AdUponUrlBuilder for a
 * fresh URL and attaches a CustomAdViewClient, so the first page finish or load error reaches the
 * callback. The URL is then either embedded as a script in a small centred HTML page or loaded
 * directly, depending on the app config's display type.
 */
package com.cyvotia.app734538.ads.adupon;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.ads.IAdUpdateCallback;
import com.cyvotia.app734538.ads.IAdViewFactory;
import com.cyvotia.app734538.ads.custom.CustomAdViewClient;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.util.WebViewFixer;
import com.socialize.util.StringUtils;

import java.security.InvalidParameterException;

public class AdUponAdViewFactory implements IAdViewFactory<Void, WebView> {
    /**
     * One builder serves every update; buildUrl reads config, device id and location afresh on
     * each call.
     */
    private final AdUponUrlBuilder builder = new AdUponUrlBuilder();

    /**
     * Holds the URL built by the most recent triggerAdUpdate, replaced on every call and null
     * before the first.
     */
    String url = null;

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
        url = builder.buildUrl(adView.getContext());

        if (adView != null && url != null) {
            if (LogSystem.getLogger().isDebugEnabled()) {
                LogSystem.getLogger().debug("Loading adupon url [" + url + "]");
            }
            // With no callback, no CustomAdViewClient is set, so no outcome is reported and link
            // taps are not handed off by that client.
            if (callback != null) {
                WebViewClient client = new CustomAdViewClient(callback, adView.getContext());

                adView.setWebViewClient(client);
            }
            String adUponDisplayType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdUponDisplayType();

            // Same test as in AdUponUrlBuilder. Empty or "JS" in any letter case gives a j/ URL,
            // which is loaded as a script inside a centred, margin-free page. Any other value
            // gives an f/ URL, which is loaded as the page itself. Both places must keep the same
            // test, or the URL type and the way it is loaded stop matching.
            if (StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS")){
                String html_content = "<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\"" + url + "\"></script></div></body></html>";
                adView.loadDataWithBaseURL("", html_content, "text/html", "utf-8", null);
            }
            else {
                adView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
