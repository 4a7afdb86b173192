/*
 * Reports a failed reload in a dialog. It hides the progress indicator, shows the refresh button,
 * then opens an error dialog with the message's text, the key that onError in FeedLoadCallBack
 * fills with the result description.
 */
package com.cyvotia.app734538.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.message.IMessageHandler;
import com.cyvotia.app734538.util.DialogUtils;

public class FeedReloadErrorMessageHandler implements IMessageHandler {
    public FeedReloadErrorMessageHandler() {
        
    }
    
    public void handleMessage(BaseActivity activity, Message message) {
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View imgLoading = activity.findViewById(R.id.slider_progress);

        imgLoading.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        String msg = message.getData().getString("text");
        
        DialogUtils.errorDialog(activity, msg);
    }
}
