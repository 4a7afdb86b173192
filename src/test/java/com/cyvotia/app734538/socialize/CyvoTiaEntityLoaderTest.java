/*
 * Checks which Socialize entities CyvoTiaEntityLoader accepts and what loading one starts. canLoad
 * needs both the home feed URL as metadata and a key matching an entry that launchHome left
 * stored. loadEntity opens WebViewActivity with the feed URL, entry URL and caption as extras.
 */
package com.cyvotia.app734538.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.activity.WebViewActivity;
import com.socialize.entity.Entity;

import org.junit.Test;

public class CyvoTiaEntityLoaderTest extends AppTestCase {
	private static final String FEED = "http://localhost:8734/feeds/news.xml";

	/** An entry stored from the home feed can be loaded and opens WebViewActivity; unknown or feedless entities cannot. */
	@Test
	public void loadsStoredEntryInWebView() throws Exception {
		MainActivity main = launchHome();
		CyvoTiaEntityLoader loader = new CyvoTiaEntityLoader();
		Entity entity = Entity.newInstance("http://localhost:8734/news/ferry-line", "New ferry line presented");
		// The same key fails before its metadata is set, so the feed URL is required.
		assertFalse(loader.canLoad(main, entity));
		entity.setMetaData(FEED);
		assertTrue(loader.canLoad(main, entity));
		Entity unknown = Entity.newInstance("http://localhost:8734/news/none", "None");
		unknown.setMetaData(FEED);
		// A key not among the stored entries fails even with the right metadata.
		assertFalse(loader.canLoad(main, unknown));

		loader.loadEntity(main, entity);
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(FEED, started.getStringExtra("url"));
		assertEquals("http://localhost:8734/news/ferry-line", started.getStringExtra("entry_url"));
		assertEquals("New ferry line presented", started.getStringExtra("caption"));
	}
}
