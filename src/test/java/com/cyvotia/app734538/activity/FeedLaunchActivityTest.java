package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.feed.FeedManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FeedLaunchActivityTest extends AppTestCase {

	/** J10: FeedLaunchActivity with url and id loads the feed, then opens WebViewActivity with entry_url from id. */
	@Test
	public void loadsFeedThenOpensEntry() throws Exception {
		String url = "http://localhost:8734/feeds/news.xml";
		String id = "http://localhost:8734/news/ferry-line";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class).putExtra("url", url).putExtra("id", id);
		FeedLaunchActivity activity = launch(Robolectric.buildActivity(FeedLaunchActivity.class, intent)).get();
		waitFor(activity::isFinishing);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(url + "|" + id, next.getStringExtra("url") + "|" + next.getStringExtra("entry_url"));
		assertEquals("New ferry line presented", FeedManager.getInstance().loadEntryByUrl(id).getTitle());
	}
}
