/*
 * Tests the image cache that the cache system sets up. It covers loading through a callback, keys
 * that survive a restart of the systems, eviction under a byte cap and expiry by TTL. It also
 * checks that a restart of the load queue ends its old runner thread, and how the downloaders
 * handle 404s, a size cap of 0 and a fallback. load() writes the shared result field, so a test
 * reads result only right after its own load.
 */
package com.cyvotia.app734538.image.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.cache.Result;
import com.cyvotia.app734538.cache.async.CacheableLoadDataTaskQueue;
import com.cyvotia.app734538.event.ICallback;
import com.cyvotia.app734538.event.IMessageCallback;
import com.cyvotia.app734538.net.FallbackDownloader;
import com.cyvotia.app734538.net.GetResult;
import com.cyvotia.app734538.net.HttpClientDownloader;
import com.cyvotia.app734538.net.IDownloader;
import com.cyvotia.app734538.net.URLDownloader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ImageCacheTest extends AppTestCase {
	private static final String PHOTO1 = "http://localhost:8734/images/photo1.png";
	private static final String PHOTO2 = "http://localhost:8734/images/photo2.png";

	/** An image is downloaded, thumbnailed and reported loaded; the systems save the cache and restore its keys, an empty url's too. */
	@Test
	public void imageIsDownloadedThumbnailedAndKept() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SystemManager.getInstance().onCreate(app);
		ImageCache cache = SystemManager.getInstance().getCacheSystem().getImageCache();
		ImageCacheRef ref = load(cache, PHOTO1);
		assertEquals(Result.RESULT_SUCCESS, result.intValue());
		assertTrue(ref.isDataLoaded(app));
		// photo1.png is 160 wide; its thumbnail must be no wider than 100.
		assertEquals(160, ref.getOriginalDimensions().x);
		assertTrue(ref.getThumbnail().getIntrinsicWidth() <= 100);
		assertTrue(ref.getThumbnailFile(app).exists());
		// Requesting the empty url only creates its entry; that key is expected back after the
		// restart.
		cache.get("");

		// onDestroy saves the cache and onCreate rebuilds it, so the key set comes from saved
		// state.
		SystemManager.getInstance().onDestroy(app);
		SystemManager.getInstance().onCreate(app);
		assertEquals(new HashSet<String>(Arrays.asList("", PHOTO1)), SystemManager.getInstance().getCacheSystem().getImageCache().keySet());
	}

	/** Eviction keeps the byte limit, dropping the least recently used; an entry past its TTL is dropped and rebuilt. */
	@Test
	public void evictionAndExpiry() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SystemManager.getInstance().onCreate(app);
		ImageCache cache = SystemManager.getInstance().getCacheSystem().getImageCache();
		load(cache, PHOTO1);
		load(cache, PHOTO2);
		ImageCacheRef first = cache.get(PHOTO1);
		// A cap one byte below the two images' combined size forces exactly one of them out.
		cache.setMaxCapacityBytes(first.getSizeInBytes(app) + cache.get(PHOTO2).getSizeInBytes(app) - 1);
		cache.setReapCycle(50);
		waitFor(() -> cache.keySet().size() == 1);
		// Only PHOTO2 survives, and the dropped entry's file is deleted along with it.
		assertEquals(Collections.singleton(PHOTO2), cache.keySet());
		assertFalse(first.getFile(app).exists());

		cache.setReapCycle(-1);
		cache.setDefaultTTL(1);
		ImageCacheRef old = load(cache, PHOTO1);
		assertTrue(old.getFile(app).exists());
		// Sleeps 5 ms, longer than the TTL of 1 set above, so the next get finds the entry
		// expired.
		Thread.sleep(5);
		ImageCacheRef rebuilt = cache.get(PHOTO1);
		assertNotSame(old, rebuilt);
		assertFalse(old.getFile(app).exists());
		// The rebuilt ref is new, and its data must be loaded again.
		assertFalse(rebuilt.isDataLoaded(app));
	}

	/** A restart of the load queue ends the runner it replaces, even when that runner wakes after the new one waits. */
	@Test
	public void queueRestartEndsOldRunner() throws Exception {
		CacheableLoadDataTaskQueue<ImageCacheRef, ICallback<ImageCacheRef>, String> queue = new CacheableLoadDataTaskQueue<>();
		// A snapshot of the threads already running, so the runner can be told apart as a new
		// thread.
		Set<Thread> known = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		queue.start();
		Thread old = waitingRunner(known);
		// Adding the old runner to known means the second search finds only the new runner.
		known.add(old);
		synchronized (old) {
			// The old runner, woken by the restart, goes on only once the new one waits too.
			queue.start();
			waitingRunner(known);
		}
		// Waits up to 5 s for the old runner to end once the lock is released.
		old.join(5000);
		assertFalse(old.isAlive());
		// Stops the new runner so it does not outlive the test.
		queue.stop();
	}

	/** A load queue runner not among the known threads, once it waits for work. */
	private static Thread waitingRunner(Set<Thread> known) throws InterruptedException {
		final Thread[] found = new Thread[1];
		waitFor(() -> {
			// A runner is matched by its thread name, by not being in known, and by the WAITING
			// state it enters while it waits for work.
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.getName().equals("CacheableLoadDataTaskQueue") && !known.contains(t) && t.getState() == Thread.State.WAITING)
					found[0] = t;
			return found[0] != null;
		});
		return found[0];
	}

	/** Missing images give their connections back, a cap of 0 is no cap, and a fallback's output holds its download alone. */
	@Test
	public void downloadersReleaseAndFallBackCleanly() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SystemManager.getInstance().onCreate(app);
		byte[] photo = Files.readAllBytes(new File(data, "images/photo1.png").toPath());
		HttpClientDownloader http = new HttpClientDownloader(app);
		http.init(app);
		http.setMaxDataSizeBytes(0);
		// Three misses come before a real download, so a connection still held by a miss would
		// show up as a failing or stuck later get.
		for (int i = 0; i < 3; i++) {
			assertEquals(Result.RESULT_FAIL_NOT_FOUND, http.get("http://localhost:8734/images/none.png", new ByteArrayOutputStream(), null));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With the cap at 0 the whole photo still arrives, byte for byte.
		assertEquals(Result.RESULT_SUCCESS, http.get(PHOTO1, out, null));
		assertArrayEquals(photo, out.toByteArray());

		// Writes the first 100 bytes of the photo and then reports an IO error, like a download
		// cut off partway.
		IDownloader cut = new IDownloader() {
			public void init(Context ctx) {}
			public void destroy(Context ctx) {}
			public GetResult get(String uri, IMessageCallback progress) { return null; }
			public int get(String uri, OutputStream output, IMessageCallback progress) {
				((ByteArrayOutputStream) output).write(photo, 0, 100);
				return Result.RESULT_FAIL_IO_ERROR;
			}
		};
		out = new ByteArrayOutputStream();
		// URLDownloader takes over after the failure. Because the output must equal the photo
		// exactly, the 100 partial bytes must not stay in front of it.
		assertEquals(Result.RESULT_SUCCESS, new FallbackDownloader(cut, new URLDownloader(app)).get(PHOTO1, out, null));
		assertArrayEquals(photo, out.toByteArray());
	}

	/**
	 * A boxed Integer, so null means no callback has arrived yet. The callback writes it and
	 * waitFor reads it.
	 */
	private Integer result;

	/** Requests the image as the app's adapters do and waits for the UI callback. */
	private ImageCacheRef load(ImageCache cache, String url) throws InterruptedException {
		final ImageCacheRef[] loaded = new ImageCacheRef[1];
		// Reset so the wait does not pass on the previous load's result.
		result = null;
		cache.get(url, new ICallback<ImageCacheRef>() {
			public void onCompleteImmediate(ImageCacheRef ref, Integer r) {}
			public void onCompleteUI(ImageCacheRef ref, Integer r) { loaded[0] = ref; result = r; }
			public void onError(Exception e, Integer r) {}
			public void onMessage(String message) {}
		});
		waitFor(() -> result != null);
		return loaded[0];
	}
}
