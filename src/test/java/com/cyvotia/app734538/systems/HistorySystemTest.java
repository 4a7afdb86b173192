/*
 * Tests back navigation two ways. One test uses the main activity: Back undoes a section chosen
 * from the section list, and a second Back finishes the activity. The other test fills a History
 * past its limit and walks it backwards with previous().
 */
package com.cyvotia.app734538.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.history.History;

import org.junit.Test;

public class HistorySystemTest extends AppTestCase {

	/** Back after News then Photos shows News again; Back at the start leaves the activity. */
	@Test
	public void backWalksTheHistory() throws Exception {
		MainActivity activity = launchHome();
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
		ListView feed = (ListView) activity.findViewById(R.id.feedview);
		ListView sections = (ListView) activity.findViewById(R.id.section_list);
		// Takes the row view from the adapter rather than from the list's children, then clicks
		// position 1 with id 1, which is the second section.
		sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
		waitFor(() -> flipper.getCurrentView().getId() == R.id.albumview);

		activity.onBackPressed();
		waitFor(() -> flipper.getCurrentView().getId() == R.id.feedview);
		// After Back the feed list holds three entries, so the content is restored and not only
		// the flipper's view.
		assertEquals(3, feed.getAdapter().getCount());
		assertFalse(activity.isFinishing());
		// Only the first place is left, so this Back has nothing to return to and finishes the
		// activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	/** The history keeps the newest maxHistory places and finds the current and earlier ones by url. */
	@Test
	public void historyTrimsOldestAndFindsByUrl() {
		History history = new History();
		history.setMaxHistory(3);
		for (String url : new String[] { "a", "b", "c", "d" }) history.add(url, url, 0);
		assertEquals(3, history.size());
		assertTrue(history.contains("d") && history.contains("b"));
		assertFalse(history.contains("a"));
		// previous() steps back from the current place d, giving c, then b, then null, since a was
		// dropped when d made a fourth entry.
		assertEquals("c", history.previous().url);
		assertEquals("b", history.previous().url);
		assertNull(history.previous());
	}
}
