/*
 * Checks session logging by counting the analytics calls that BackendStub records. A launch sends
 * one new-user call and one session call, and leaves a session_download file. Calls that fail
 * while the backend is down are sent on the next launch.
 */
package com.cyvotia.app734538.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import backend.BackendStub;

public class SessionSystemTest extends AppTestCase {
	/**
	 * Both prefixes end at k=, so count() matches the device, app and build but not the k value.
	 */
	private static final String QUERY = "?udid=cyvotia-device-1&app=734538&build=1001&k=";
	private static final String DOWNLOAD = "/analytics/log_application_new_user" + QUERY;
	private static final String OPEN = "/analytics/log_application_session" + QUERY;

	/** The first launch stores a DOWNLOAD session and sends it once, and an OPEN session; a restart within 10 s sends none. */
	@Test
	public void downloadSentOnceAndOpenPerStart() throws Exception {
		ActivityController<MainActivity> c = launch(Robolectric.buildActivity(MainActivity.class));
		waitFor(() -> count(DOWNLOAD) == 1 && count(OPEN) == 1);
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "session_download").isFile());
		c.pause().stop().restart().resume();
		// Sleeps instead of waiting, since only a fixed pause can show that no further call
		// arrives.
		Thread.sleep(1000);
		assertEquals(2, backend.getCalls().size());
	}

	/** Sessions the backend cannot take stay stored and are sent once on the next launch; a sent download is not resent. */
	@Test
	public void refusedSessionsSentOnNextPass() throws Exception {
		backend.stop();
		ActivityController<MainActivity> c = launch(Robolectric.buildActivity(MainActivity.class));
		waitFor(() -> ShadowLog.getLogsForTag("CyvoTia").stream().filter(l -> l.msg.startsWith("Failed to record session")).count() == 2);
		c.pause().stop().destroy();
		// A new stub with an empty call list on the same port, so the counts below cover only the
		// later launches.
		backend = new BackendStub(8734, data);
		backend.start();
		c = launch(Robolectric.buildActivity(MainActivity.class));
		// The second launch sends the stored download and open sessions plus its own open, giving
		// one download and two opens.
		waitFor(() -> count(DOWNLOAD) == 1 && count(OPEN) == 2);
		c.pause().stop().destroy();
		launch(Robolectric.buildActivity(MainActivity.class));
		waitFor(() -> count(OPEN) == 3);
		Thread.sleep(1000);
		assertEquals(1, count(DOWNLOAD));
		assertEquals(3, count(OPEN));
	}

	private int count(String prefix) {
		return (int) backend.getCalls().stream().filter(call -> call.startsWith(prefix)).count();
	}
}
