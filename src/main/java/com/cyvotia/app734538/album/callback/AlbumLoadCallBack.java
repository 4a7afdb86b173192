/*
 * Completion callback for album image loads. When a load finishes, it asks the activity's message
 * handler to reload the album adapter. The UI-thread completion does nothing, and errors go to the
 * shared ErrorHandler.
 */
package com.cyvotia.app734538.album.callback;

import android.content.Context;

import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.image.cache.ImageCacheRef;
import com.cyvotia.app734538.message.Messages;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef>
{
    private Context source;

    public AlbumLoadCallBack(Context source)
    {
        this.source = source;
    }

    public void onCompleteImmediate(ImageCacheRef object, Integer resultCode)
    {
        // Only a BaseActivity exposes the message handler, so any other context makes completion a
        // no-op. AsyncCacheableLoadTask calls this from doInBackground, so the reload is posted as
        // a message instead of touching views here.
        if (source instanceof BaseActivity)
        {
            ((BaseActivity) source).getMessageHandler().sendEmptyMessage(Messages.ALBUM_ADAPTER_RELOAD);
        }
    }

    public void onCompleteUI(ImageCacheRef object, Integer resultCode)
    {
    }

    public final void onMessage(String message)
    {
    }

    public void onError(Exception e, Integer result)
    {
        onMessage("Error");
        ErrorHandler.handleException(e);
    }
}
