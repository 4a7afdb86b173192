package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestCase {

	/** J2: the launcher starts through the app and its manifest and lists the home feed's entries. */
	@Test
	public void launcherShowsHomeFeed() throws Exception {
		MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class)).get();
		ListView list = (ListView) activity.findViewById(R.id.feedview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			titles.append(((TextView) row.findViewById(R.id.entryTitle)).getText()).append('|');
		}
		assertEquals("Harbour festival opens|New ferry line presented|Library extends opening hours|", titles.toString());
	}
}
