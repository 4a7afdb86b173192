package com.cyvotia.app734538.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.album.callback.ImageLoadCallback;
import com.cyvotia.app734538.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app734538.message.Messages;
import com.cyvotia.app734538.socialize.SocializeUtils;
import com.cyvotia.app734538.systems.LogSystem;

/**
 * Full-screen single-image viewer for an album entry. It expects "url", "feed_url" and "caption"
 * intent extras.
 */
public class AlbumImageActivity extends BaseActivity
{
    private AlbumLoadMessageHandler handler;
    private ImageLoadCallback       callback;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final String url = getIntent().getExtras().getString("url");
        final String feedUrl = getIntent().getExtras().getString("feed_url");
        final String caption = getIntent().getExtras().getString("caption");

        final SocializeUtils socialize = new SocializeUtils();
        // The album layout is wrapped by SocializeUtils together with an action bar built from the
        // same feed URL, image URL and caption.
        setContentView(socialize.insertActionBar(this, R.layout.album_image_view, feedUrl, url, caption));

        final ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
        final ImageView image = (ImageView) findViewById(R.id.album_image);
        final TextView caption_label = (TextView) findViewById(R.id.album_caption);

        // Child 0 of the flipper is shown first, until the image load message arrives.
        flipper.setDisplayedChild(0);

        if (handler != null)
        {
            LogSystem.getLogger().info("Disposing image");
            handler.dispose();
        }

        // handleThreadMessage forwards IMAGE_LOADED to this handler without a null check, so the handler
        // is assigned before the cache request starts.
        handler = new AlbumLoadMessageHandler(flipper, image, caption_label, url, caption);

        // Load image via Imagecache
        callback = new ImageLoadCallback(this);
        SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);
    }

    @Override
    protected void handleThreadMessage(final Message msg)
    {
        // Forward the image load message to the album handler
        if (msg.what == Messages.IMAGE_LOADED)
        {
            // Only IMAGE_LOADED is forwarded; every other message code is ignored here.
            handler.handleMessage(this, msg);
        }
    }

    @Override
    protected void onDestroy()
    {
        if (handler != null)
        {
            LogSystem.getLogger().info("Disposing image");
            // The handler is disposed before super.onDestroy, while the activity is still valid.
            handler.dispose();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot())
        {
            // As the root of the task, go back to the main screen instead of leaving the app
            final Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            // This activity is finished so that it is not left underneath the main screen.
            this.finish();
            return true;
        }
        else
        {
            return super.onKeyDown(keyCode, event);
        }
    }
}
