/*
 * Shows a loaded image. When its message arrives, it looks up the url in the image cache and flips
 * a ViewFlipper either to the image with its caption or to an error child. The handler keeps the
 * drawable it showed so that dispose can later recycle its bitmap.
 */
package com.cyvotia.app734538.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.BaseActivity;
import com.cyvotia.app734538.image.cache.ImageCacheRef;
import com.cyvotia.app734538.message.IMessageHandler;
import com.cyvotia.app734538.systems.LogSystem;
import com.cyvotia.app734538.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler {
    /**
     * These are child indices within the flipper, so the layout must place the image view at index
     * 1 and the error view at index 2.
     */
    private static final int VIEW_IMAGE = 1;
    private static final int VIEW_ERROR = 2;
    private ViewFlipper flipper;
    private ImageView imageView;
    private TextView captionView;
    private String url;
    private String caption;
    private SafeBitmapDrawable image;

    public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption) {
        this.flipper = flipper;
        this.imageView = imageView;
        this.captionView = captionView;
        this.url = url;
        this.caption = caption;
    }

    public void handleMessage(BaseActivity context, Message msg) {
        int destination = VIEW_IMAGE;

        LogSystem.getLogger().info("Image [" + url + "] loaded");
        // A missing cache entry leaves image as whatever an earlier message set, which may be
        // null.
        ImageCacheRef imageCacheRef = SystemManager.getInstance().getCacheSystem().getImageCache().get(url);
        if (imageCacheRef != null) {
            image = imageCacheRef.getImage(context);
        }

        // this will check to see if the image exists, if it doesn't or it is recycled then display the error
        if (image == null || image.isRecycled()) {
            LogSystem.getLogger().error("No valid reference for image [" + url + "]");
            destination = VIEW_ERROR;
        } else {
            // Reached only with a live, unrecycled drawable, because a recycled bitmap cannot be
            // drawn.
            imageView.setImageDrawable(image);
            // The caption view is optional; when it is null, only the image is shown.
            if (captionView != null) {
                captionView.setText(caption);
            }
        }
        flipper.setDisplayedChild(destination);
    }

    public void dispose() {
        if (image != null) {
            // Once recycled, the bitmap the ImageView still holds cannot be drawn, so dispose must
            // run only after the view stops displaying it.
            image.getBitmap().recycle();
            System.gc();
        }
    }
}
