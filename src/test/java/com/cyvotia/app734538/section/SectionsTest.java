/*
 * Checks the section drawer of MainActivity. Every row is inflated straight from the adapter to
 * read its name and icon, then the album, message and HTML sections are tapped in turn. The album
 * tap switches views inside MainActivity, while the other two start activities whose intents are
 * read back from the shadow.
 */
package com.cyvotia.app734538.section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.UiExtra;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.messagepostage.MessagePostageActivity;
import com.cyvotia.app734538.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SectionsTest extends AppTestCase {

	/** The drawer lists the sections with their icons; album, message and html taps navigate by type. */
	@Test
	public void drawerListsSectionsAndNavigatesByType() throws Exception {
		MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class)).get();
		ListView list = (ListView) activity.findViewById(R.id.section_list);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are built with a null convertView, so each is a fresh view. The '|' separator
			// keeps the names apart in a single assert, and the cast fails unless the icon is a
			// BitmapDrawable.
			View row = list.getAdapter().getView(i, null, list);
			names.append(((TextView) row.findViewById(R.id.sectionName)).getText()).append('|');
			assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable()).getBitmap());
		}
		assertEquals("News|Photos|Contact|About|", names.toString());

		GridView grid = (GridView) activity.findViewById(R.id.albumview);
		// Position 1 is the album section. It loads asynchronously, so the wait needs both three
		// grid items and the grid as the flipper's current view.
		list.performItemClick(null, 1, 1);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
				&& SystemManager.getInstance().getViewSystem().getFlipper().getCurrentView() == grid);

		list.performItemClick(null, 2, 2);
		Intent message = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessagePostageActivity.class.getName(), message.getComponent().getClassName());
		// The message section passes its post URL through UiExtra.URL, the same extra
		// MessagePostageActivityTest launches that screen with.
		assertEquals("http://localhost:8734/message", message.getStringExtra(UiExtra.URL));

		list.performItemClick(null, 3, 3);
		Intent html = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), html.getComponent().getClassName());
		// The HTML section passes its name under the plain "section" extra.
		assertEquals("About", html.getStringExtra("section"));
	}
}
