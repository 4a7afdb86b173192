/*
 * Seeds the home feed with 105 extra entries, each with status 1 and each linked to the feed by a
 * FeedEntity row. It then runs the purger task and counts the entries and links left through the
 * app's ORMLite DAOs.
 */
package com.cyvotia.app734538.feed;

import static org.junit.Assert.assertEquals;


import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.feed.components.Entity;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.feed.components.FeedEntity;
import com.j256.ormlite.dao.Dao;

import org.junit.Test;

public class FeedEntryPurgerTest extends AppTestCase {

	/** The app's schema holds the home feed; the purger keeps max.entries (100) deleted entries and drops the rest with their links. */
	@Test
	public void purgerTrimsDeletedEntriesBeyondMax() throws Exception {
		MainActivity activity = launchHome();
		Dao<Entity, String> entities = FeedManager.getInstance().getFeedEntryDao();
		Dao<FeedEntity, Integer> links = SystemManager.getInstance().getORMSystem().getHelper().getDao(FeedEntity.class);
		Feed feed = FeedManager.getInstance().loadFeedByUrl("http://localhost:8734/feeds/news.xml");
		for (int i = 0; i < 105; i++) {
			Entity gone = new Entity();
			gone.setUrl("http://localhost:8734/gone/" + i);
			// The test treats status 1 as a deleted entry.
			gone.setStatus(1);
			entities.create(gone);
			links.create(new FeedEntity(feed, gone));
		}

		// get() blocks until the task has finished.
		new FeedEntityPurgerTask().execute(activity).get();

		assertEquals(100, entities.queryForEq("status", 1).size());
		// 103 is the feed's 3 live entries plus the 100 deleted ones kept. Five entries went, and
		// their link rows with them.
		assertEquals(103, entities.queryForAll().size());
		assertEquals(103, links.queryForAll().size());
		// loadByFeed leaves out the status-1 entries, so only the 3 live ones come back.
		assertEquals(3, FeedManager.getInstance().loadByFeed(feed).size());
	}
}
