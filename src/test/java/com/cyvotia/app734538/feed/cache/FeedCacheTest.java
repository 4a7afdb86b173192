/*
 * Builds a FeedCache by hand, installs it as the feed system's store, and then loads feeds through
 * the store's callback API. Each load is checked by its Result code and its first entry's title.
 * Editing or deleting the served file, clearing the in-memory cache and back-dating the cached
 * file let each step choose whether the answer comes from the backend, a fresh file or a stale
 * file.
 */
package com.cyvotia.app734538.feed.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.feed.IFeedStore;
import com.cyvotia.app734538.feed.components.Feed;
import com.cyvotia.app734538.feed.provider.FeedCacheProvider;
import com.cyvotia.app734538.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app734538.systems.FeedSystem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class FeedCacheTest extends AppTestCase {
	private static final String NEWS = "http://localhost:8734/feeds/news.xml";

	/** A FeedCache set as the feed store serves a feed from the backend, then from its file, and reloads a stale file. */
	@Test
	public void servesFromBackendThenFileAndReloadsStale() throws Exception {
		FeedCache cache = feedCacheStore();
		// Nothing is cached yet, so the feed comes from the backend.
		assertEquals(Result.RESULT_SUCCESS + " Harbour festival opens", load(NEWS));
		File file = cache.get(NEWS).getFile(RuntimeEnvironment.getApplication());
		String news = new String(Files.readAllBytes(new File(data, "feeds/news.xml").toPath()), "UTF-8");
		writeFeed("news.xml", news.replace("Harbour festival opens", "Harbour festival ends"));

		// clear drops only the in-memory refs. The file stays, so the next load reads it and still
		// shows the old title, although the backend now serves the new one.
		cache.clear();
		assertEquals(Result.RESULT_SUCCESS_FILE + " Harbour festival opens", load(NEWS));
		cache.clear();
		// 3600001 ms is one hour and one millisecond, just past the age the test treats as stale.
		file.setLastModified(System.currentTimeMillis() - 3600001L);
		assertEquals(Result.RESULT_SUCCESS + " Harbour festival ends", load(NEWS));
	}

	/** A stale file is still served, as a success, when the backend cannot give the feed; a bad feed is reported, not stored, and has no entry. */
	@Test
	public void staleFileWithoutBackendAndBadFeed() throws Exception {
		FeedCache cache = feedCacheStore();
		load(NEWS);
		File file = cache.get(NEWS).getFile(RuntimeEnvironment.getApplication());
		// The backend now answers 404 for this feed.
		new File(data, "feeds/news.xml").delete();
		cache.clear();
		file.setLastModified(System.currentTimeMillis() - 3600001L);
		assertEquals(Result.RESULT_SUCCESS_EXPIRED + " Harbour festival opens", load(NEWS));
		// RESULT_SUCCESS_EXPIRED still holds the SUCCESS bits under Result.MASK.
		assertEquals(Result.SUCCESS, cache.get(NEWS).getLastResult() & Result.MASK);

		String bad = "http://localhost:8734/feeds/bad.xml";
		// A failed load gives a null feed, which load() prints as "null".
		assertEquals(Result.RESULT_FAIL_BAD_FEED + " null", load(bad));
		assertFalse(cache.get(bad).getFile(RuntimeEnvironment.getApplication()).exists());
		assertNull(cache.getFeedEntry(bad, "http://localhost:8734/news/ferry-line"));
	}

	/** The feed cache wired as its constructors and factory imply, like CacheSystem wires the image cache. */
	private static FeedCache feedCacheStore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The systems start first so the feed system and its downloader exist.
		SystemManager.getInstance().onCreate(app);
		FeedSystem feeds = SystemManager.getInstance().getFeedSystem();
		FeedCache cache = new FeedCache(app);
		cache.setFeedProvider(new FeedCacheProvider(new CyvoTiaFeedReader(), feeds.getFeedDownloader()));
		// The factory and provider are set before init.
		cache.setObjectFactory(new FeedCacheRefFactory(cache));
		cache.init(app);
		// load() goes through the feed system, so the cache must be its store to be used at all.
		feeds.setFeedStore(cache);
		return cache;
	}

	/** Loads the feed through the feed system's store; gives the result and the first entry's title. */
	private static String load(String url) throws InterruptedException {
		// A one-element array lets the anonymous callback hand its result back to this method.
		final String[] got = new String[1];
		SystemManager.getInstance().getFeedSystem().<IFeedStore>getFeedStore().getFeed(url, new ICallback<Feed>() {
			public void onCompleteImmediate(Feed feed, Integer r) {}
			// Only this callback records a result; an onError alone leaves got[0] null, so waitFor
			// keeps polling.
			public void onCompleteUI(Feed feed, Integer r) { got[0] = r + " " + (feed == null ? null : feed.getEntries().get(0).getTitle()); }
			public void onError(Exception e, Integer r) {}
			public void onMessage(String message) {}
		});
		waitFor(() -> got[0] != null);
		return got[0];
	}
}
