/*
 * Binds a freshly loaded feed to its list view. It reads the url and view ids from the message,
 * resets the section's loading indicators and fetches the feed from the feed store by url. It
 * hands the feed and its entries to the adapter, attaches the adapter, then switches to the
 * configured view. When the store has no feed for the url, it logs an error and shows the error
 * view instead.
 */
package com.cyvotia.app734538.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.feed.AbstractFeedAdapter;
import com.cyvotia.app734538.feed.FeedListScrollListener;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.message.IMessageHandler;
import com.cyvotia.app734538.systems.LogSystem;

import java.util.List;

public class FeedLoadMessageHandler implements IMessageHandler {
    private AbstractFeedAdapter<?> feedAdapter;
    private int viewId;
    
    private FeedListScrollListener listener;
    
    /**
     * The context argument is not kept, and a viewId below zero turns off the view switch in
     * handleMessage.
     */
    public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int viewId) {
        this.feedAdapter = feedAdapter;
        this.viewId = viewId;
    }

    public void handleMessage(BaseActivity activity, Message message) {
        final Bundle bundle = message.getData();
        final String url = bundle.getString("url");
        final int listViewId = bundle.getInt("view");
        final int sectionViewId = bundle.getInt("section_view");
        
        LogSystem.getLogger().info("Feed ["+url+"] loaded");
        
        AbsListView listView = (AbsListView) activity.findViewById(listViewId);
        
        // The section layout must exist; the refresh and progress views inside it are optional and
        // skipped when absent.
        View sectionLayout = activity.findViewById(sectionViewId);

        View imgRefresh = sectionLayout.findViewById(R.id.slider_refresh);
        if (imgRefresh != null) {
            imgRefresh.setVisibility(View.VISIBLE);
        }
        View imgLoading = sectionLayout.findViewById(R.id.slider_progress);
        if (imgLoading != null) {
            imgLoading.setVisibility(View.GONE);
        }

        Feed feed= SystemManager.getInstance().getFeedSystem()
					.getFeedStore().getFeed(url);
        
        // A new scroll listener replaces the previous one on each message, even when the feed
        // turns out to be missing.
        listener = new FeedListScrollListener(feedAdapter);
        listView.setOnScrollListener(listener);
        
        if (feed != null) {
            feedAdapter.setFeed(feed);
            feedAdapter.setUrl(url);

            List<Entity> entryList = feed.getEntries();

            // An empty or null entry list is only logged; it is still handed to the adapter.
            if (entryList == null || entryList.size() == 0) {
                LogSystem.getLogger().warn("No entries for feed ["+url+"]");
            }
            
            feedAdapter.setEntries(entryList);
            feedAdapter.reset();
            feedAdapter.notifyDataSetChanged();
            
            listView.setAdapter(feedAdapter);

            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(viewId);    
            }
        }
        else {
            LogSystem.getLogger().error("No reference for feed ["+url+"]");
            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(R.id.errorview);    
            }
        }
    }
}
