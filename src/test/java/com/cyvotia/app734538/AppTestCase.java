/*
 * Gives each Robolectric test a backend stub on port 8734 that serves a temporary copy of
 * stubs/backend/data. Tests that rewrite feeds or config therefore never touch the source files.
 * Activities started through launch are recorded and destroyed after the test; SystemManager is
 * then torn down and the stub stopped, in that order. waitFor drives asynchronous work by idling
 * the main looper in a loop.
 */
package com.cyvotia.app734538;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.cyvotia.app734538.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.BackendStub;

/**
 * Base of the app's tests: the stub backend on the config's port, serving a fresh copy of its data,
 * and the app's systems torn down after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected BackendStub backend;
	protected File data;
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void startBackend() throws Exception {
		data = Files.createTempDirectory("backend").toFile();
		// The root maps onto data itself, which already exists, hence REPLACE_EXISTING. Files.walk
		// yields each directory before what it holds, and copying a directory only creates it
		// empty, so the files then land inside.
		Path source = new File("stubs/backend/data").toPath();
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, data.toPath().resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		backend = new BackendStub(8734, data);
		backend.start();
	}

	@After
	public void stopAll() throws Exception {
		for (ActivityController<?> c : controllers) {
			// A test may destroy an activity itself, so only the ones still alive are taken down.
			if (!c.get().isDestroyed()) c.pause().stop().destroy();
		}
		// SystemManager is a shared singleton, so it is torn down here to keep one test's systems
		// out of the next.
		SystemManager.getInstance().onDestroy(org.robolectric.RuntimeEnvironment.getApplication());
		backend.stop();
	}

	/** Starts an activity through its whole create/start/resume cycle; it is destroyed after the test. */
	protected <A extends android.app.Activity> ActivityController<A> launch(ActivityController<A> c) {
		controllers.add(c);
		c.setup();
		return c;
	}

	/** Starts the launcher and waits until the home feed's three entries are listed. */
	protected MainActivity launchHome() throws InterruptedException {
		MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class)).get();
		ListView list = (ListView) activity.findViewById(R.id.feedview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return activity;
	}

	/** Idles the main looper until the condition holds, for at most 20 seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			// The condition is checked before the deadline, so a condition that already holds
			// passes; otherwise the test fails once 20 seconds have gone by.
			assertTrue("condition not met in time", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	protected void writeFeed(String name, String xml) throws Exception {
		// Overwrites a feed in the temporary copy the stub serves, leaving the source data
		// untouched.
		Files.write(new File(data, "feeds/" + name).toPath(), xml.getBytes("UTF-8"));
	}
}
