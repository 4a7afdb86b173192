package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.feed.FeedManager;
import com.cyvotia.app734538.media.audio.AudioService;
import com.cyvotia.app734538.media.audio.AudioServiceClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class FeedLaunchActivityTest extends AppTestCase {

	/** J10: FeedLaunchActivity with url and id loads the feed, then opens WebViewActivity with entry_url from id. */
	@Test
	public void loadsFeedThenOpensEntry() throws Exception {
		String url = "http://localhost:8734/feeds/news.xml";
		String id = "http://localhost:8734/news/ferry-line";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class).putExtra("url", url).putExtra("id", id);
		FeedLaunchActivity activity = launch(Robolectric.buildActivity(FeedLaunchActivity.class, intent)).get();
		waitFor(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url + "|" + id, next.getStringExtra("url") + "|" + next.getStringExtra("entry_url"));
		assertEquals("New ferry line presented", FeedManager.getInstance().loadEntryByUrl(id).getTitle());
	}

	/** J10: once the launcher has stored the home feed, url and entry_url open WebViewActivity on that entry. */
	@Test
	public void storedFeedOpensEntry() throws Exception {
		launchHome();
		String url = "http://localhost:8734/feeds/news.xml";
		String entry = "http://localhost:8734/news/library-hours";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class).putExtra("url", url).putExtra("entry_url", entry);
		FeedLaunchActivity activity = launch(Robolectric.buildActivity(FeedLaunchActivity.class, intent)).get();
		waitFor(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(entry, next.getStringExtra("entry_url"));
	}

	/** J10: a launch naming no feed fails quietly and releases the audio that was playing. */
	@Test
	public void missingFeedReleasesAudio() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		String audio = "http://localhost:8734/media/clip.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(24000, 0));
		AudioServiceClient playing = new AudioServiceClient();
		playing.doBindService(app);
		playing.play(audio, null);
		waitFor(service::isPlaying);

		launch(Robolectric.buildActivity(FeedLaunchActivity.class, new Intent(app, FeedLaunchActivity.class)));
		waitFor(() -> !service.isPlaying());
		assertEquals(0, service.getDuration());
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertTrue(shadowOf(app).getBoundServiceConnections().contains(playing));
	}
}
