/*
 * Launches the home screen and flattens each feed row into a pipe-joined string. The string holds
 * the four text fields followed by the names of the visible media icons, so one assertEquals
 * covers a whole row. The thumbnail arrives asynchronously from the backend, so the test polls the
 * adapter until it appears.
 */
package com.cyvotia.app734538.feed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.util.DateUtils;

import java.util.Date;

import org.junit.Test;

public class FeedAdapterTest extends AppTestCase {

	/** The launcher starts through the app and its manifest; rows show title, summary, author, date, the icons their media and geo call for, the backend's thumbnail; the slider the section. */
	@Test
	public void rowsShowEntryDetails() throws Exception {
		MainActivity activity = launchHome();
		ListView list = (ListView) activity.findViewById(R.id.feedview);
		assertEquals("News", ((TextView) activity.findViewById(R.id.slider_text)).getText().toString());
		assertEquals("Harbour festival opens|The harbour festival opened with music on the quay.|editor@example.com (Anna Berg)|"
				+ date(1401701400000L) + "audio geo ", row(list, 0));
		assertEquals("New ferry line presented|A video shows the new ferry on its first run.|Erik Lund|"
				+ date(1401634800000L) + "video ", row(list, 1));
		assertEquals("Library extends opening hours|The city library now opens at 8:00 on weekdays.|Maria Holm|"
				+ date(1401524100000L), row(list, 2));
		waitFor(() -> {
			// A null convertView gives a fresh row on each poll, so a newly delivered thumbnail
			// shows up.
			ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.entryIcon);
			return icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null;
		});
		// An entry without a thumbnail hides the icon entirely.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.entryIcon).getVisibility());
	}

	private static String date(long time) {
		// The trailing pipe matches the separator row() puts after every text field.
		return DateUtils.FEED_ENTRY_FORMATTER.format(new Date(time)) + "|";
	}

	private static String row(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		StringBuilder s = new StringBuilder();
		for (int id : new int[] { R.id.entryTitle, R.id.entryDescription, R.id.authorName, R.id.pubDate }) {
			s.append(((TextView) row.findViewById(id)).getText()).append('|');
		}
		String[] icons = { "audio ", "video ", "geo " };
		// Lines up with icons by index, which fixes the order audio, video, geo in the expected
		// strings.
		int[] ids = { R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon };
		for (int k = 0; k < 3; k++) {
			if (row.findViewById(ids[k]).getVisibility() == View.VISIBLE) s.append(icons[k]);
		}
		return s.toString();
	}
}
