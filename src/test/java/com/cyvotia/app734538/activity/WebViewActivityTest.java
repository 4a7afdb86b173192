/*
 * Exercises the feed entry screen. The home screen is launched once, a feed row is clicked, and
 * the intent it starts becomes a WebViewActivity. Custom-scheme and http URLs are then handed
 * straight to the WebView's client to check what each link does. AudioService is built by
 * Robolectric and registered as the answer to binding before any row opens, so the activity binds
 * to this very instance and the test can read its playing state. ShadowMediaPlayer fakes playback
 * through media info or an exception keyed by the audio URL.
 */
package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.media.audio.AudioService;
import com.cyvotia.app734538.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Instant;
import java.util.Date;

public class WebViewActivityTest extends AppTestCase {
	/**
	 * ShadowMediaPlayer looks up fake media by data source, so this must match the entry's audio
	 * URL exactly.
	 */
	private static final String AUDIO = "http://localhost:8734/media/clip.mp3";
	private MainActivity main;

	/** The app's start starts AudioService; a feed row opens the formatted entry; its audio, video, map, other links and Share act. */
	@Test
	public void entryScreenFollowsItsLinks() throws Exception {
		AudioService service = bindAudioService();
		// MediaInfo takes the duration and the preparation delay in milliseconds: a 24000 ms clip
		// that prepares at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(24000, 0));
		WebViewActivity web = openRow(0);
		// The service start is read from main, because the app's start, not the entry screen,
		// launched it.
		assertEquals(AudioService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		String html = shadowOf(webView(web)).getLastLoadDataWithBaseURL().data;
		// The expected date goes through the app's own formatter, so the check holds in any
		// default zone or locale.
		for (String part : new String[] {"Harbour festival opens", "Anna Berg", "playaudio://", "showmap://", "harbour festival</b> opened",
				DateUtils.FEED_ENTRY_FORMATTER.format(Date.from(Instant.parse("2014-06-02T09:30:00Z")))}) {
			assertTrue(part, html.contains(part));
		}
		// Row 0 has audio but no video link.
		assertFalse(html.contains("playvideo://"));

		// Only the scheme is meant to pick the action; the rest of the URL is arbitrary.
		click(web, "playaudio://this-does-not-matter");
		// Playback starts asynchronously, so the test polls until it does.
		waitFor(service::isPlaying);
		assertEquals(24000, service.getDuration());
		web.findViewById(R.id.audiobar_pause).performClick();
		assertFalse(service.isPlaying());
		web.findViewById(R.id.audiobar_close).performClick();
		assertEquals(View.GONE, web.findViewById(R.id.audio_player).getVisibility());
		// Closing the bar leaves the service with no clip, so its duration reads 0.
		assertEquals(0, service.getDuration());

		click(web, "showmap://this-does-not-matter");
		Intent map = shadowOf(web).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("59.3293,18.0686,Harbour festival opens", map.getStringExtra("lat") + "," + map.getStringExtra("long") + "," + map.getStringExtra("caption"));

		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("http");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		ComponentName browser = new ComponentName("browser", "Browser");
		shadowOf(web.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(web.getPackageManager()).addIntentFilterForActivity(browser, filter);
		click(web, "http://localhost:8734/news/other");
		assertEquals(Uri.parse("http://localhost:8734/news/other"), shadowOf(web).getNextStartedActivity().getData());

		shadowOf(web).clickMenuItem(R.id.mnu_share);
		// Share starts a chooser, and the real share intent rides inside EXTRA_INTENT.
		Intent share = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Harbour festival opens", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Harbour festival opens\nhttp://localhost:8734/news/harbour-festival"));

		// Row 1 is the ferry entry, the one with a video link.
		web = openRow(1);
		assertTrue(shadowOf(webView(web)).getLastLoadDataWithBaseURL().data.contains("playvideo://"));
		click(web, "playvideo://this-does-not-matter");
		Intent video = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals(Uri.parse("http://localhost:8734/media/clip.mp4"), video.getData());
		assertEquals("video/mp4", video.getType());
	}

	/** Audio that fails to play, a link nothing opens and a video with no player each show their message. */
	@Test
	public void entryScreenFailuresShowMessages() throws Exception {
		bindAudioService();
		// Preparing that data source now throws, which makes the audio fail to play.
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO), new IOException("unreachable"));
		WebViewActivity web = openRow(0);
		click(web, "playaudio://this-does-not-matter");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(web.getString(R.string.audio_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(View.GONE, web.findViewById(R.id.audio_player).getVisibility());

		click(web, "http://localhost:8734/news/other");
		assertEquals(web.getString(R.string.url_link_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// With no http handler registered, nothing is started.
		assertEquals(null, shadowOf(web).getNextStartedActivity());

		web = openRow(1);
		// checkActivities(true) makes startActivity throw when no activity resolves, so the video
		// intent fails.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(web, "playvideo://this-does-not-matter");
		assertEquals(web.getString(R.string.video_error_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	private AudioService bindAudioService() {
		Application app = RuntimeEnvironment.getApplication();
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		// Any bindService for AudioService now receives this binder, so this must run before the
		// row opens.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		return service;
	}

	private WebViewActivity openRow(int row) throws Exception {
		// main is reused, so a second row comes from the same home screen and its started intent.
		if (main == null) main = launchHome();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// The row index serves as both position and id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return launch(Robolectric.buildActivity(WebViewActivity.class, shadowOf(main).getNextStartedActivity())).get();
	}

	private static WebView webView(WebViewActivity web) {
		return (WebView) web.findViewById(R.id.feed_entry_webview);
	}

	private static void click(WebViewActivity web, String url) {
		WebView view = webView(web);
		// A true return means the activity handled the URL itself instead of letting the WebView
		// load it. Idling the main looper then runs posted work such as dialogs and started
		// activities.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
