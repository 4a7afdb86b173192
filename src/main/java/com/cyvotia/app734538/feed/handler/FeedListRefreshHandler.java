/*
 * Refreshes a feed list on request. When the adapter allows reloading it is notified at once;
 * otherwise it records a pending reload for later. The message itself is not read.
 */
package com.cyvotia.app734538.feed.handler;

import android.os.Message;

import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.feed.AbstractFeedAdapter;
import com.cyvotia.app734538.message.IMessageHandler;

public class FeedListRefreshHandler implements IMessageHandler {
    private AbstractFeedAdapter<?> adapter;
    
    public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void handleMessage(BaseActivity activity, Message message) {
        if (adapter.isCanReload()) {
            adapter.notifyDataSetChanged();
        }
        else {
            adapter.markReloadPending();
        }
    }
}
