/*
 * Builds the cells of an album grid. Each cell is a bare ImageView sized to a configured thumbnail
 * box, which the constructor scales once from density-independent units to pixels. The base feed
 * adapter supplies the context, the callback and the entries. Because the row itself is the
 * ImageView, getImageView only casts it, and the view-holder hooks have nothing to do.
 */
package com.cyvotia.app734538.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.album.callback.AlbumLoadCallBack;
import com.cyvotia.app734538.feed.AbstractFeedAdapter;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack>
{
    /**
     * Both sizes default to 64 when the config lacks the key, and they stay in dp units until the
     * constructor scales them.
     */
    int thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
    int thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);

    public AlbumAdapter(Context context, AlbumLoadCallBack callback)
    {
        super(context, callback);

        // now scale it
        float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
        // The cast truncates toward zero: 64 at density 1.5 gives 96 px, and at density 2.625 it
        // gives 168 px.
        thumbWidth = (int) (thumbWidth * density);
        thumbHeight = (int) (thumbHeight * density);
    }

    public View createView(LayoutInflater layoutInflater)
    {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding is 5 raw pixels on each side and is not scaled by density like the size is.
        imageView.setPadding(5, 5, 5, 5);

        return imageView;
    }

    public void initViewHolder(View layout, ViewHolder viewHolder)
    {
    }

    public void updateViewHolder(View view, ViewHolder viewHolder, Entity feedEntry)
    {
    }

    public ImageView getImageView(View row)
    {
        // The cast holds only because createView returns the ImageView itself as the whole row.
        return (ImageView) row;
    }
}
