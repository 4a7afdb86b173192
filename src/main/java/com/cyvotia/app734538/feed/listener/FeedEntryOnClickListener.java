/*
 * Opens WebViewActivity when a row of a feed list is clicked, passing the adapter's feed URL, plus
 * the clicked entry's URL and title, as intent extras.
 */
package com.cyvotia.app734538.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app734538.activity.WebViewActivity;
import com.cyvotia.app734538.feed.FeedAdapter;
import com.cyvotia.app734538.feed.components.Entity;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener
{
    private Context context;

    
    public FeedEntryOnClickListener(Context context)
    {
        this.context = context;
    }
    
    
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        // The list must be backed by a FeedAdapter, because any other adapter makes this cast
        // throw ClassCastException.
        FeedAdapter feedAdapter = (FeedAdapter)adapterView.getAdapter();
        
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", feedAdapter.getUrl());
        
        Entity feedEntry = feedAdapter.getFeed().get(position);
        // With no entry at this position, only "url" is sent, so the activity gets no entry_url or
        // caption.
        if(feedEntry != null) {
            intent.putExtra("entry_url", feedEntry.getUrl());
            intent.putExtra("caption", feedEntry.getTitle());
        }
        
        context.startActivity(intent);
    }
}
