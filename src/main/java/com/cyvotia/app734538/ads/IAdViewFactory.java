/*
 * Defines how an ad source plugs into the app. A view is built once with createAdView and added to
 * the layout. That same view is then passed to triggerAdUpdate, which reports the outcome through
 * the given IAdUpdateCallback. isSupported tells whether the source can run on the current Android
 * version. V lets each source return its own View subclass.
 */
package com.cyvotia.app734538.ads;

import android.app.Activity;
import android.view.View;

public interface IAdViewFactory<T, V extends View> {

    /**
     * Create an instance of View that can be added to the activity.
     * @param parentActivity
     * @param parentView parent view, can be null - if ad needs to be attached to the components on the screen,
     * you might need this object
     * @return new instance of View that can be added to activity layout.
     */
    V createAdView(Activity parentActivity, View parentView);

    /**
     * Tells view to start update itself
     * @param adView instance of the view to update
     * @param callback object that will be notified about the status of the update.
     */
    void triggerAdUpdate(V adView, IAdUpdateCallback callback);

    /**
     * @return true if this adView is supported on current android version, or false otherwise
     */
    boolean isSupported();
}
