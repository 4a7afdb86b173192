/*
 * Follows an HTML section from the main drawer into PhoneGapTabActivity and back. The test starts
 * the tab from the intent MainActivity fired and builds the tab's page activity by hand from the
 * tab content's extras. It then delivers each tab result back to MainActivity with receiveResult.
 * fromAbout repeats the open, act and return cycle, so that Back and a drawer tap can each be
 * checked against the section MainActivity then shows.
 */
package com.cyvotia.app734538.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.function.Consumer;

public class PhoneGapTabActivityTest extends AppTestCase {

	/** A tap on About opens the tab with the section name and its bundled page; a tap on Photos in its drawer shows the album in MainActivity, Back does not leave it, a tap on News does. */
	@Test
	public void tabShowsSectionPageAndReturnsTappedSection() throws Exception {
		MainActivity main = launchHome();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Position 3 of the drawer is About, the HTML section. The click starts an activity rather
		// than switching views, so the intent is read from the shadow.
		sections.performItemClick(null, 3, 3);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), started.getComponent().getClassName());
		PhoneGapTabActivity tab = launch(Robolectric.buildActivity(PhoneGapTabActivity.class, started)).get();
		assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
		// Robolectric's TabHost does not start tab content, so the page is opened as the tab's group would open it.
		Intent content = shadowOf(shadowOf(tab.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), content.getComponent().getClassName());
		// Only the content intent's extras are carried over to PhoneGapActivity, and they alone
		// must lead it to the bundled page checked below.
		PhoneGapActivity page = launch(Robolectric.buildActivity(PhoneGapActivity.class,
				new Intent().putExtras(content.getExtras()))).get();
		String path = "www/8f7f4c1ce7a4f933663d10543562b096/index.html";
		// The page's WebView is the first child of android.R.id.content.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/" + path, shadowOf(web).getLastLoadedUrl());
		// Opening the asset and closing it at once throws if the bundled page is missing, so this
		// checks that the file exists, not only that its URL was requested.
		page.getAssets().open(path).close();

		ListView list = (ListView) tab.findViewById(R.id.section_list);
		// Position 1, Photos, in the tab's own drawer finishes the tab; its result code and intent
		// are then delivered to main by hand.
		list.performItemClick(null, 1, 1);
		assertTrue(tab.isFinishing());
		shadowOf(main).receiveResult(started, shadowOf(tab).getResultCode(), shadowOf(tab).getResultIntent());
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		// The album must show three items and also be the flipper's current view; both are reached
		// asynchronously, hence the wait.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
				&& SystemManager.getInstance().getViewSystem().getFlipper().getCurrentView() == grid);
		assertEquals("Photos", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());

		// Back from the tab leaves the album shown; a tap on News, the first section, shows the home feed.
		fromAbout(main, PhoneGapTabActivity::onBackPressed);
		// The condition is always true, so the asserts below run after one pass of waitFor rather
		// than right after the result is delivered.
		waitFor(() -> true);
		assertEquals("Photos", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
		assertSame(grid, SystemManager.getInstance().getViewSystem().getFlipper().getCurrentView());
		// News is position 0; choosing it from the tab makes main switch back to the feed view.
		fromAbout(main, t -> ((ListView) t.findViewById(R.id.section_list)).performItemClick(null, 0, 0));
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		waitFor(() -> SystemManager.getInstance().getViewSystem().getFlipper().getCurrentView() == feed);
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}

	/** Opens About from the drawer of main, acts on the tab, and hands the tab's result back to main. */
	private void fromAbout(MainActivity main, Consumer<PhoneGapTabActivity> act) {
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 3, 3);
		// The intent is taken from main's queue of started activities, so each call consumes the
		// About launch it just triggered. The same intent is then passed back to receiveResult as
		// the request.
		Intent started = shadowOf(main).getNextStartedActivity();
		PhoneGapTabActivity tab = launch(Robolectric.buildActivity(PhoneGapTabActivity.class, started)).get();
		act.accept(tab);
		shadowOf(main).receiveResult(started, shadowOf(tab).getResultCode(), shadowOf(tab).getResultIntent());
	}
}
