/*
 * Checks the launcher's Refresh menu item. With a network it fetches the home feed again and
 * merges the changes into the stored entries. Without one it reports the problem in an alert
 * dialog.
 */
package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.feed.FeedManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainActivityTest extends AppTestCase {

	/** Menu Refresh shows the backend's changed feed and marks the stored entry that vanished deleted. */
	@Test
	public void refreshMergesChangedFeed() throws Exception {
		MainActivity activity = launchHome();
		ListView list = (ListView) activity.findViewById(R.id.feedview);
		String xml = new String(Files.readAllBytes(new File(data, "feeds/news.xml").toPath()), "UTF-8");
		// Cuts the feed at its last item and appends a new one, so the backend now lacks that
		// final entry and offers one it did not have.
		writeFeed("news.xml", xml.substring(0, xml.lastIndexOf("<item>")) + "<item><title>Night buses return</title>"
				+ "<link>http://localhost:8734/news/night-bus</link><pubDate>Tue, 03 Jun 2014 07:00:00 +0000</pubDate></item></channel></rss>");
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		// Expected rows: the new entry on top, the two kept ones, and no library-hours row.
		waitFor(() -> titles(list).equals("Night buses return|Harbour festival opens|New ferry line presented|"));
		// The vanished entry stays in the table with status 1, which this test takes as the
		// deleted mark.
		assertEquals(1, FeedManager.getInstance().getFeedEntryDao().queryForId("http://localhost:8734/news/library-hours").getStatus());
	}

	/** With no network, Refresh shows the "No Internet Connection" error dialog. */
	@Test
	public void refreshWithoutNetworkShowsError() throws Exception {
		// A plain launch rather than launchHome, so Refresh runs without waiting for the feed.
		MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class)).get();
		// The info exists but reports disconnected, so the test covers a network that is present
		// but not connected rather than none at all.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.mnu_refresh));
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	private static String titles(ListView list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter, so the titles follow its data even if the
			// ListView has not laid out.
			android.view.View row = list.getAdapter().getView(i, null, list);
			titles.append(((TextView) row.findViewById(R.id.entryTitle)).getText()).append('|');
		}
		return titles.toString();
	}
}
