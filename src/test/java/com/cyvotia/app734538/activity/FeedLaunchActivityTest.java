/*
 * Tests FeedLaunchActivity, which takes a feed url plus a reference to an entry, loads the feed
 * and hands over to WebViewActivity. Each case launches the activity, waits until it finishes,
 * then reads from the Robolectric shadow the next intent it started. The failure cases expect it
 * to finish without starting anything. The last case puts a real AudioService behind bindService,
 * so a playing client can be watched being released.
 */
package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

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
	private static final String NEWS = "http://localhost:8734/feeds/news.xml";

	/** FeedLaunchActivity with url and id loads the feed, then opens WebViewActivity with entry_url from id. */
	@Test
	public void loadsFeedThenOpensEntry() throws Exception {
		String id = "http://localhost:8734/news/ferry-line";
		Intent next = openEntry("id", id);
		// Joining both extras checks them in one assertion; entry_url carries the id value
		// unchanged.
		assertEquals(NEWS + "|" + id, next.getStringExtra("url") + "|" + next.getStringExtra("entry_url"));
		// The load stored the entry, so FeedManager finds it by its url afterwards.
		assertEquals("New ferry line presented", FeedManager.getInstance().loadEntryByUrl(id).getTitle());
	}

	/** Once the launcher has stored the home feed, url and entry_url open WebViewActivity on that entry. */
	@Test
	public void storedFeedOpensEntry() throws Exception {
		launchHome();
		String entry = "http://localhost:8734/news/library-hours";
		assertEquals(entry, openEntry("entry_url", entry).getStringExtra("entry_url"));
	}

	/** A feed the backend lacks, or a feed not stored while no network is connected, ends the loading screen without opening an entry. */
	@Test
	public void failedFetchFinishes() throws Exception {
		endsWithoutEntry("http://localhost:8734/feeds/missing.xml");
		Application app = RuntimeEnvironment.getApplication();
		// With no active network the NEWS feed, not yet stored in this test, cannot be fetched, so
		// this launch must also finish without an entry.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		endsWithoutEntry(NEWS);
	}

	private void endsWithoutEntry(String feed) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class).putExtra("url", feed).putExtra("id", "http://localhost:8734/news/ferry-line");
		FeedLaunchActivity activity = launch(Robolectric.buildActivity(FeedLaunchActivity.class, intent)).get();
		// isFinishing turns true once the activity calls finish, which both the success and the
		// failure paths do.
		waitFor(activity::isFinishing);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Launches FeedLaunchActivity on the home feed with the given entry extra; the WebViewActivity intent it starts. */
	private Intent openEntry(String extra, String entry) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class).putExtra("url", NEWS).putExtra(extra, entry);
		FeedLaunchActivity activity = launch(Robolectric.buildActivity(FeedLaunchActivity.class, intent)).get();
		waitFor(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		return next;
	}

	/** A launch naming no feed fails quietly and releases the audio that was playing. */
	@Test
	public void missingFeedReleasesAudio() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AudioService service = Robolectric.buildService(AudioService.class).create().get();
		// Registering the service's own binder makes bindService hand it to the client, so the
		// test watches the same instance the client drives.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		String audio = "http://localhost:8734/media/clip.mp3";
		// Gives ShadowMediaPlayer a known data source: 24000 is the duration in milliseconds and 0
		// the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(24000, 0));
		AudioServiceClient playing = new AudioServiceClient();
		playing.doBindService(app);
		// No listener, so the test polls isPlaying; the play may wait in the client's queue until
		// idling delivers the connection.
		playing.play(audio, null);
		waitFor(service::isPlaying);

		// The intent has no extras at all, so there is no feed to load.
		launch(Robolectric.buildActivity(FeedLaunchActivity.class, new Intent(app, FeedLaunchActivity.class)));
		waitFor(() -> !service.isPlaying());
		// A duration of 0 shows the player was released, not just paused, since getDuration reads
		// 0 only while unprepared.
		assertEquals(0, service.getDuration());
		// One connection was unbound while the test's own client stays bound, so the activity
		// stopped the audio through a client of its own.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		assertTrue(shadowOf(app).getBoundServiceConnections().contains(playing));
	}
}
