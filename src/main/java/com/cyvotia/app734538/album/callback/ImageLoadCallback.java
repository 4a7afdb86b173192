/*
 * Completion callback for a single image load: it posts IMAGE_LOADED to the activity's message
 * handler, leaves UI-thread completion empty and passes failures to ErrorHandler.
 */
package com.cyvotia.app734538.album.callback;

import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.image.cache.ImageCacheRef;
import com.cyvotia.app734538.message.Messages;

public class ImageLoadCallback implements ICallback<ImageCacheRef>
{
    private BaseActivity source;

    public ImageLoadCallback(BaseActivity source)
    {
        this.source = source;
    }

    public void onCompleteImmediate(ImageCacheRef object, Integer resultCode)
    {
        // Posting hands the work to the handler's thread, since this may run inside
        // doInBackground. The source is typed as BaseActivity, so no type check is made; a null
        // source throws here.
        source.getMessageHandler().sendEmptyMessage(Messages.IMAGE_LOADED);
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
