/*
 * Maps Android message codes to handler objects and sends each incoming message to the matching
 * handler. doOnCreate builds the map. The feed list has one adapter, and its load handler and its
 * refresh handler share it, so a reload acts on the same adapter that the load filled; the album
 * list works the same way. handleMessage looks up msg.what and reports whether a handler took the
 * message. Before doOnCreate has run, or for a code with no entry, it returns false.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.album.AlbumAdapter;
import com.cyvotia.app734538.album.callback.AlbumLoadCallBack;
import com.cyvotia.app734538.feed.FeedAdapter;
import com.cyvotia.app734538.feed.handler.FeedConnectionErrorMessageHandler;
import com.cyvotia.app734538.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app734538.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app734538.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app734538.feed.handler.FeedReloadErrorMessageHandler;
import com.cyvotia.app734538.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app734538.message.IMessageHandler;
import com.cyvotia.app734538.message.Messages;

import java.util.Map;
import java.util.TreeMap;

public class MessageSystem extends BaseSystem {
    /**
     * Keyed by message code. A second put with the same code would replace the earlier handler.
     */
    private Map<Integer, IMessageHandler> handlers;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        handlers = new TreeMap<Integer, IMessageHandler>();

        ThumbnailLoadCallBack thumbnailLoadCallBack = new ThumbnailLoadCallBack(context);
        AlbumLoadCallBack albumLoadCallBack = new AlbumLoadCallBack(context);

        FeedAdapter feedAdapter = new FeedAdapter(context, thumbnailLoadCallBack);
        AlbumAdapter albumAdapter = new AlbumAdapter(context, albumLoadCallBack);

        /** NORMAL OPERATIONS **/
        handlers.put(Messages.FEED_LOADED, new FeedLoadMessageHandler(context, feedAdapter, R.id.feedview));
        // Album loads reuse the feed load handler class; only the adapter and the target view id
        // differ.
        handlers.put(Messages.ALBUM_LOADED, new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));

        /** Refresh Warning Operations **/
        handlers.put(Messages.LIST_ADAPTER_RELOAD, new FeedListRefreshHandler(feedAdapter));
        handlers.put(Messages.ALBUM_ADAPTER_RELOAD, new FeedListRefreshHandler(albumAdapter));

        /** Error Handling **/
        handlers.put(Messages.FEED_ERROR, new FeedErrorMessageHandler());
        handlers.put(Messages.RELOAD_ERROR, new FeedReloadErrorMessageHandler());
        handlers.put(Messages.CONNECTION_ERROR, new FeedConnectionErrorMessageHandler());
        return true;
    }


    /**
     * The handler runs at once on the calling thread. A false result tells the caller that no
     * handler was found for msg.what.
     */
    public final boolean handleMessage(BaseActivity context, Message msg) {
        if (handlers != null) {
            IMessageHandler handler = handlers.get(msg.what);
            if (handler != null) {
                handler.handleMessage(context, msg);
                return true;
            }
        }
        return false;
    }
}
