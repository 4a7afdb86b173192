/*
 * Shows the generic error view after a failed feed load. The slider gets a fixed headline, and the
 * error TextView gets a description built from the result code in the message. The handler then
 * hides the progress indicator, shows the refresh button and displays the error view for the
 * message's view and section.
 */
package com.cyvotia.app734538.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {
    public FeedErrorMessageHandler() {
        
    }
    
    public void handleMessage(BaseActivity activity, Message message) {
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);
        
        
        // Bundle.getInt returns 0 when the key is missing, so a message without a result is
        // described as code 0.
        int errorId = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        
        String resultDescription = Result.getResultDescription(activity, errorId);

        error.setText(resultDescription);
        txt.setText("Aw Snap!");
                
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View imgLoading = activity.findViewById(R.id.slider_progress);

        imgLoading.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }
}
