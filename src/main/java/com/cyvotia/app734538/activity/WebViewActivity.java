/*
 * Displays one stored feed entry as HTML and drives an audio bar for it. onCreate reads the three
 * extras, looks the entry up in the feed store, renders it with FeedFormatter, and hands tapped
 * media links to playAudio, playVideo, showMap or openLink through the interceptor. Audio runs as
 * a small cycle: playAudio shows the bar with a spinner, onPrepared swaps the spinner for the
 * pause button, the buttons toggle pause and resume, and progressUpdater polls the client while
 * playing. onDestroy stops the polling, releases the player and unbinds the service.
 */
package com.cyvotia.app734538.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.feed.FeedFormatter;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.media.audio.AudioService;
import com.cyvotia.app734538.media.audio.AudioServiceClient;
import com.cyvotia.app734538.socialize.SocializeUtils;
import com.cyvotia.app734538.util.DialogUtils;
import com.cyvotia.app734538.web.WebUtils;
import com.cyvotia.app734538.web.WebViewMediaLinkInterceptor;

/**
 * Shows one feed entry ("url" feed, "entry_url" entry, "caption") formatted by FeedFormatter, with
 * an audio bar for the entry's audio and hand-offs for its video, map and links.
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, AudioService.Listener
{
    /**
     * The service is bound on the first playAudio, released by the close button and unbound only
     * in onDestroy.
     */
    private final AudioServiceClient audio = new AudioServiceClient();
    private Entity entry;
    private View audioBar, spinner, playButton, pauseButton;
    private ProgressBar progress;

    /**
     * The updater re-posts itself every 500 ms only while the client reports playing, so the loop
     * ends by itself after a pause or completion. Its last run still draws the final position;
     * with a duration of 200000 and a position of 50000, the bar shows a quarter.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run()
        {
            progress.setMax(audio.getDuration());
            progress.setProgress(audio.getPosition());
            if (audio.isPlaying()) m_Handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The launching intent must carry extras; the feed and entry urls together pick the entry
        // out of the feed store.
        final String feedUrl = getIntent().getExtras().getString("url");
        final String entryUrl = getIntent().getExtras().getString("entry_url");
        final String caption = getIntent().getExtras().getString("caption");

        // The layout is set before the entry lookup, so even an activity about to finish has a
        // content view.
        setContentView(new SocializeUtils().insertActionBar(this, R.layout.feed_web_view, feedUrl, entryUrl, caption));

        entry = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeedEntry(feedUrl, entryUrl);
        // With no stored entry the activity closes at once, and the return skips the view setup,
        // whose handlers all read entry.
        if (entry == null)
        {
            finish();
            return;
        }

        audioBar = findViewById(R.id.audio_player);
        spinner = findViewById(R.id.audiobar_spinner);
        playButton = findViewById(R.id.audiobar_play);
        pauseButton = findViewById(R.id.audiobar_pause);
        progress = (ProgressBar) findViewById(R.id.audiobar_progress);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        findViewById(R.id.audiobar_close).setOnClickListener(this);

        final WebView webView = (WebView) findViewById(R.id.feed_entry_webview);
        // The interceptor decides which of the four handlers a tapped url goes to, and each
        // handler receives that url.
        webView.setWebViewClient(new WebViewMediaLinkInterceptor(this::playAudio, this::playVideo, this::showMap, this::openLink));
        // The entry's link is the base URL, so relative links and images in the formatted HTML
        // resolve against the entry's own page.
        webView.loadDataWithBaseURL(entry.getLink(), new FeedFormatter().format(this, entry), "text/html", "utf-8", null);
    }

    /**
     * Both play buttons stay hidden behind the spinner until onPrepared. The service is bound
     * before play is called, and the url played is the entry's playable audio url.
     */
    private void playAudio(final String url)
    {
        audioBar.setVisibility(View.VISIBLE);
        spinner.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        audio.doBindService(this);
        audio.play(entry.getPlayableAudioUrl(), this);
    }

    private void playVideo(final String url)
    {
        final String type = entry.getPlayableMediaType();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(entry.getPlayableVideoUrl()), type != null && type.startsWith("video") ? type : "video/*");
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // Without an app for the uri and type, startActivity throws, and an error dialog is
            // shown instead of a crash.
            DialogUtils.errorDialog(this, getString(R.string.video_error_message));
        }
    }

    private void showMap(final String url)
    {
        final Intent intent = new Intent(this, MapViewActivity.class);
        intent.putExtra("lat", entry.getGeoPointLat());
        intent.putExtra("long", entry.getGeoPointLong());
        intent.putExtra("caption", entry.getTitle());
        startActivity(intent);
    }

    private void openLink(final String url)
    {
        // Either a null url or goToLink reporting false leads to the same error dialog.
        if (url == null || !new WebUtils().goToLink(this, url))
        {
            DialogUtils.errorDialog(this, getString(R.string.url_link_error_message));
        }
    }

    private void showPlaying(final boolean playing)
    {
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        // Removing before posting keeps a single updater chain; without it, each toggle would
        // start another 500 ms loop.
        m_Handler.removeCallbacks(progressUpdater);
        m_Handler.post(progressUpdater);
    }

    @Override
    public void onClick(final View v)
    {
        switch (v.getId())
        {
            case R.id.audiobar_play:
                audio.resume();
                showPlaying(true);
                break;
            case R.id.audiobar_pause:
                audio.pause();
                showPlaying(false);
                break;
            // Close releases the player but leaves the service bound, so a later playAudio can
            // bind and play again.
            case R.id.audiobar_close:
                audio.release();
                audioBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPrepared()
    {
        // AudioService calls this once the stream is ready; from then on the buttons replace the
        // spinner.
        spinner.setVisibility(View.GONE);
        showPlaying(true);
    }

    @Override
    public void onCompletion()
    {
        // The play button returns, and the one updater run shows the final position before the
        // loop stops.
        showPlaying(false);
    }

    @Override
    public void onError()
    {
        // The bar is hidden on failure, so the user never sees a spinner that will not stop.
        audioBar.setVisibility(View.GONE);
        DialogUtils.errorDialog(this, getString(R.string.audio_error_message));
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.entry_context_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.mnu_share:
                final Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
                // The shared text is three lines: the share_content string, the entry title, then
                // its link.
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) + "\n" + entry.getTitle() + "\n" + entry.getLink());
                startActivity(Intent.createChooser(share, getString(R.string.share_title)));
                return true;
            case R.id.mnu_link:
                openLink(entry.getLink());
                return true;
        }
        // Items this menu does not handle go to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy()
    {
        // The updater is removed first so no pending run reads the client after it is released,
        // and the player is released before the service is unbound.
        m_Handler.removeCallbacks(progressUpdater);
        audio.release();
        audio.doUnbindService();
        super.onDestroy();
    }
}
