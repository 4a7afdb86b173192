/*
 * Forces MainActivity onto its error page in two ways: by deleting the backend's feed files so
 * they answer 404, or by taking the network away. Each test then checks the message shown in the
 * error view or dialog, and where a tap on the error page leads. main_content_flipper shows either
 * the feed list or the error view, and shown() reports which child is on top. start() must run
 * before openPhotos or shown, since both read activity.
 */
package com.cyvotia.app734538.feed.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class FeedErrorMessageHandlerTest extends AppTestCase {
	private static final String NOT_FOUND = "The requested resource was not found.";
	private MainActivity activity;
	private ListView feed;

	private void start() throws Exception {
		activity = launchHome();
		feed = (ListView) activity.findViewById(R.id.feedview);
	}

	/** Taps Photos; the error page's text. */
	private String openPhotos() throws Exception {
		ListView sections = (ListView) activity.findViewById(R.id.section_list);
		// Position 1 in the section list is Photos, whose feed is album.xml.
		sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
		// Loading is asynchronous, so the test polls until the flipper shows the error view.
		waitFor(() -> shown() == R.id.errorview);
		return ((TextView) activity.findViewById(R.id.error_text)).getText().toString();
	}

	private int shown() {
		return ((ViewFlipper) activity.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}

	/** A section whose feed the server answers with 404 shows the not-found error page; a tap on it goes back. */
	@Test
	public void notFoundShowsErrorPageAndTapGoesBack() throws Exception {
		start();
		// The backend now answers 404 for the Photos feed.
		new File(data, "feeds/album.xml").delete();
		assertEquals(NOT_FOUND, openPhotos());
		// The slider title switches to the error heading.
		assertEquals("Aw Snap!", ((TextView) activity.findViewById(R.id.slider_text)).getText().toString());

		activity.findViewById(R.id.errorview).performClick();
		waitFor(() -> shown() == R.id.feedview);
		// Back on the feed view, the home feed's 3 entries are still listed.
		assertEquals(3, feed.getAdapter().getCount());
	}

	/** When the home feed answers 404 at start, a tap on its error page shows the feed view under the home section's name. */
	@Test
	public void notFoundAtStartTapShowsHomeView() throws Exception {
		new File(data, "feeds/news.xml").delete();
		activity = launch(Robolectric.buildActivity(MainActivity.class)).get();
		waitFor(() -> shown() == R.id.errorview);
		assertEquals(NOT_FOUND, ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
		activity.findViewById(R.id.errorview).performClick();
		// No polling: the tap switches the view at once.
		assertEquals(R.id.feedview, shown());
		assertEquals("News", ((TextView) activity.findViewById(R.id.slider_text)).getText().toString());
	}

	/** With no network a new section shows the connection error (CONNECTION_ERROR); a failed refresh shows the reload error dialog (RELOAD_ERROR). */
	@Test
	public void connectionAndReloadErrors() throws Exception {
		start();
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// Kept so the network can be put back later.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is what the app reads as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("No Internet Connection", openPhotos());

		shadowOf(cm).setActiveNetworkInfo(network);
		// A feed is already on screen, so a failed refresh shows a dialog instead of the error
		// page.
		new File(data, "feeds/news.xml").delete();
		shadowOf(activity).clickMenuItem(R.id.mnu_refresh);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(NOT_FOUND, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
