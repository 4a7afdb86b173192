/*
 * Shows a loading screen while the feed named by the "url" extra is fetched, then opens
 * WebViewActivity with the same extras and closes itself. The core systems and ORM system are
 * started first, because the feed store is reached through them. On an error callback or a
 * non-success result, the screen just finishes without opening the web view. If any step of setup
 * throws, the exception is reported, and an audio service client is bound, released and unbound,
 * with its own failures reported too.
 */
package com.cyvotia.app734538.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.media.audio.AudioServiceClient;

public class FeedLaunchActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    try {
      setContentView(R.layout.loading_screen);
      // Zero turns off window animations, so the loading screen appears without a transition.
      getWindow().setWindowAnimations(0);

      SystemManager.getInstance().onCreate(this);
      SystemManager.getInstance().getORMSystem().onCreate(this);

      // Open the feed in the web view once the feed has been loaded
      final Intent intent = new Intent(this, WebViewActivity.class);
      intent.putExtras(getIntent().getExtras());
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

      String id = this.getIntent().getExtras().getString("id");
      String entry = this.getIntent().getExtras().getString("entry_url");
      // When only "id" is given, it is passed on as "entry_url"; an "entry_url" that is already
      // set is kept.
      if (entry == null && id != null) {
        intent.putExtra("entry_url", id);
      }

      String url = this.getIntent().getExtras().getString("url");

      SystemManager.getInstance().getFeedSystem().getFeedStore()
          .getFeed(url, new ICallback<Feed>() {

            @Override
            public void onError(Exception ex, Integer result) {
              // onMessage is empty below, so this call has no visible effect.
              onMessage("Error");
              ErrorHandler.handleException(ex);
              FeedLaunchActivity.this.finish();
            }

            @Override
            public void onMessage(String message) {
            }

            @Override
            public void onCompleteUI(Feed feed, Integer result) {
              startActivity(intent);
              FeedLaunchActivity.this.finish();
              // Called after finish so that leaving this screen also runs without an exit
              // animation.
              FeedLaunchActivity.this.overridePendingTransition(0, 0);
            }

            @Override
            public void onCompleteImmediate(Feed feed, Integer result) {
              // A failure reported with no error, such as no connection, ends the screen as well.
              if ((result & Result.MASK) != Result.SUCCESS) {
                FeedLaunchActivity.this.finish();
              }
            }
          });
    } catch (Exception ex) {
      ErrorHandler.handleException(ex);
      try {
        AudioServiceClient client = new AudioServiceClient();
        client.doBindService();
        client.release();
        client.doUnbindService();
      } catch (Exception e) {
        ErrorHandler.handleException(e);
      }
    }
  }
}
