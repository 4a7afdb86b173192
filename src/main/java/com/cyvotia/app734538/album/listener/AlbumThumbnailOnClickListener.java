/*
 * Opens the full-size image screen for a tapped album thumbnail. It reads the tapped entry from
 * the grid's adapter and passes that entry's feed url, image url and title as intent extras.
 */
package com.cyvotia.app734538.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app734538.activity.AlbumImageActivity;
import com.cyvotia.app734538.album.AlbumAdapter;
import com.cyvotia.app734538.feed.components.Entity;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener
{
    private Context context;

    public AlbumThumbnailOnClickListener(Context context)
    {
        this.context = context;
    }

    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        // The adapter must be an AlbumAdapter set directly on the grid, and position indexes
        // straight into its entry list.
        AlbumAdapter albumAdapter = (AlbumAdapter) parent.getAdapter();
        Entity feedEntry = albumAdapter.getEntries().get(position);
        Intent intent = new Intent(context, AlbumImageActivity.class);
        // The extra names feed_url, url and caption form the contract with the started activity,
        // so renaming one side breaks the other.
        intent.putExtra("feed_url", feedEntry.getUrl());
        intent.putExtra("url", feedEntry.getImageUrl());
        intent.putExtra("caption", feedEntry.getTitle());
        context.startActivity(intent);
    }
}
