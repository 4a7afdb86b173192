/*
 * Reads the backend's sample RSS and Atom feeds directly with CyvoTiaFeedReader. fields() flattens
 * each entry into one pipe-joined string, with "null" for any missing field. The second test
 * serves bad.xml in place of news.xml and checks that MainActivity shows the bad-feed message.
 */
package com.cyvotia.app734538.feed.reader;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CyvoTiaFeedReaderTest extends AppTestCase {

	/** Reader rules: the RSS and Atom samples parse to the fields the app shows. */
	@Test
	public void readsRssAndAtomSamples() throws Exception {
		Feed rss = new CyvoTiaFeedReader().read("http://localhost:8734/feeds/news.xml");
		assertEquals("CyvoTia News|3", rss.getTitle() + "|" + rss.getEntries().size());
		assertEquals("Harbour festival opens|http://localhost:8734/news/harbour-festival|The harbour festival opened with music on the quay."
				+ "|<p>The <b>harbour festival</b> opened with music on the quay.</p>|editor@example.com (Anna Berg)|Events|1401701400000"
				+ "|http://localhost:8734/images/thumb1.png|null|http://localhost:8734/media/clip.mp3|null|audio/mpeg|59.3293|18.0686", fields(rss.get(0)));
		assertEquals("New ferry line presented|http://localhost:8734/news/ferry-line|A video shows the new ferry on its first run."
				+ "|<p>A video shows the <i>new ferry</i> on its first run.</p><p>Service starts in July.</p>|Erik Lund|Transport|1401634800000"
				+ "|null|null|null|http://localhost:8734/media/clip.mp4|video/mp4|null|null", fields(rss.get(1)));
		Feed atom = new CyvoTiaFeedReader().read("http://localhost:8734/feeds/atom.xml");
		assertEquals("CyvoTia Atom|2", atom.getTitle() + "|" + atom.getEntries().size());
		assertEquals("Bridge repairs finished|http://localhost:8734/news/bridge|The old bridge is open to traffic again."
				+ "|<p>The old bridge is <b>open</b> to traffic again.</p>|Anna Berg|null|1401696000000"
				+ "|null|null|null|null|null|null|null", fields(atom.get(0)));
		// Only the second Atom entry's content is checked, and it is plain text.
		assertEquals("The Saturday market is held on the main square from June.", atom.get(1).getContent());
	}

	/** Reader rules: a malformed feed gives RESULT_FAIL_BAD_FEED, shown with its text in the error view. */
	@Test
	public void malformedFeedShowsBadFeedError() throws Exception {
		// The home feed's URL now serves the malformed sample.
		writeFeed("news.xml", new String(Files.readAllBytes(new File(data, "feeds/bad.xml").toPath()), "UTF-8"));
		MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class)).get();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		waitFor(() -> flipper.getCurrentView().getId() == R.id.errorview);
		assertEquals(activity.getString(R.string.RESULT_FAIL_BAD_FEED), ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
	}

	/**
	 * The order must match the expected strings. Concatenation prints null fields as "null", but
	 * getPubdate must not be null.
	 */
	private static String fields(Entity e) {
		return e.getTitle() + "|" + e.getUrl() + "|" + e.getSummary() + "|" + e.getContent() + "|" + e.getAuthorName() + "|" + e.getCategory()
				+ "|" + e.getPubdate().getTime() + "|" + e.getThumbnailUrl() + "|" + e.getImageUrl() + "|" + e.getPlayableAudioUrl()
				+ "|" + e.getPlayableVideoUrl() + "|" + e.getPlayableMediaType() + "|" + e.getGeoPointLat() + "|" + e.getGeoPointLong();
	}
}
