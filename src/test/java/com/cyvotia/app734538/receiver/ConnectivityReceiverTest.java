/*
 * Checks that connectivity broadcasts drive the connection state, and that a cached feed reference
 * refuses loads without a usable network. broadcast sets the airplane-mode global setting, sends
 * CONNECTIVITY_ACTION and returns the state ConnectionSystem reaches. The test steps through
 * airplane mode, no active network and a restored network, loading the same reference after each.
 */
package com.cyvotia.app734538.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.feed.cache.CacheFeedRef;
import com.cyvotia.app734538.feed.cache.FeedCache;
import com.cyvotia.app734538.feed.cache.FeedCacheRefFactory;
import com.cyvotia.app734538.feed.provider.FeedCacheProvider;
import com.cyvotia.app734538.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app734538.systems.ConnectionSystem;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConnectivityReceiverTest extends AppTestCase {

	private ConnectionSystem.State broadcast(MainActivity activity, int airplane) throws Exception {
		// airplane is 1 for on and 0 for off. It is written before the broadcast so that the
		// receiver sees the new value.
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, airplane);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> true);
		return SystemManager.getInstance().getConnectionSystem().getConnectionState();
	}

	/** The receiver sets AIRPLANE_MODE, DISCONNECTED and CONNECTED; a cached feed is not fetched from its provider in airplane mode or without a network. */
	@Test
	public void airplaneModeStopsProviderLoads() throws Exception {
		MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class)).get();
		// This FeedCache is built here, initialised, and given a provider that reads through the
		// app's feed downloader; every load below goes through the ref created from it.
		FeedCache cache = new FeedCache(activity);
		cache.init(activity);
		cache.setFeedProvider(new FeedCacheProvider(new CyvoTiaFeedReader(),
				SystemManager.getInstance().getFeedSystem().getFeedDownloader()));
		CacheFeedRef ref = new FeedCacheRefFactory(cache).create("http://localhost:8734/feeds/news.xml");

		assertEquals(ConnectionSystem.State.AIRPLANE_MODE, broadcast(activity, 1));
		// In airplane mode the load fails with RESULT_FAIL_NO_CONNECTION and no feed is set, so
		// getFeed stays null.
		assertEquals(Result.RESULT_FAIL_NO_CONNECTION, ref.loadData(activity, null));
		assertNull(ref.getFeed());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network info is kept so it can be restored later. Clearing it with airplane
		// mode off gives DISCONNECTED rather than AIRPLANE_MODE.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(ConnectionSystem.State.DISCONNECTED, broadcast(activity, 0));
		assertEquals(Result.RESULT_FAIL_NO_CONNECTION, ref.loadData(activity, null));

		// Restoring the saved info makes the next broadcast report CONNECTED, and the load then
		// succeeds with the backend feed's three entries.
		shadowOf(cm).setActiveNetworkInfo(network);
		assertEquals(ConnectionSystem.State.CONNECTED, broadcast(activity, 0));
		assertEquals(Result.RESULT_SUCCESS, ref.loadData(activity, null));
		assertEquals(3, ref.getFeed().getEntries().size());
	}
}
