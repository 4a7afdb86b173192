/*
 * Shows a fixed banner image from resources in place of a real ad. Updates load nothing and report
 * success at once, so the normal create-then-update flow runs without any loading.
 */
package com.cyvotia.app734538.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.ads.IAdUpdateCallback;
import com.cyvotia.app734538.ads.IAdViewFactory;

/**
 * Factory that substitutes a static banner image for the ad.
 *
 */
public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {

    @Override
    public ImageView createAdView(Activity parentActivity, View parentView) {

        ImageView view = new ImageView(parentActivity);
        view.setImageResource(R.drawable.banner);

        return view;
    }

    @Override
    public void triggerAdUpdate(ImageView adView, IAdUpdateCallback callback) {
        // Success is reported synchronously, inside this call, before it returns.
        if (callback != null) {
            callback.onAdUpdateSucceeded();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
