/*
 * Lets an ad view factory report whether an ad update succeeded, or failed with an error code and
 * description.
 */
package com.cyvotia.app734538.ads;

/**
 * Callback that is used to trigger communication between IAdViewFactory and AdManager.
 */
public interface IAdUpdateCallback {
    void onAdUpdateFailed(int errorCode, String errorDescription);
    void onAdUpdateSucceeded();
}
