/*
 * Shows the error view for a feed that could not be loaded for lack of a connection. It puts a
 * fixed text into both the slider and error TextViews and swaps the progress indicator for the
 * refresh button. It then asks the view system to show the error view for the list view id and
 * section taken from the message.
 */
package com.cyvotia.app734538.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.message.IMessageHandler;

public class FeedConnectionErrorMessageHandler implements IMessageHandler {
    public FeedConnectionErrorMessageHandler() {
        
    }
    
    public void handleMessage(BaseActivity activity, Message message) {
        // The activity's layout must contain these views; otherwise findViewById returns null and
        // the calls below throw.
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);
        
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");
        
        String resultDescription = "No Internet Connection";

        error.setText(resultDescription);
        txt.setText(resultDescription);
                
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View imgLoading = activity.findViewById(R.id.slider_progress);

        imgLoading.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }
}
