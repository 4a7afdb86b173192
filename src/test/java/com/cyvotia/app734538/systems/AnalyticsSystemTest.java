/*
 * Checks the analytics log output of a MainActivity start and stop. One error is raised while the
 * activity runs and another after it stops. The messages logged under the FlurryAgent and
 * Crittercism tags are then joined and matched.
 */
package com.cyvotia.app734538.systems;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.error.ErrorHandler;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsSystemTest extends AppTestCase {

	/** A start opens a Flurry session with the SESSION event, errors are reported only inside it, a stop ends it; Crittercism gets its ids and metadata. */
	@Test
	public void flurrySessionAndCrittercism() throws Exception {
		ActivityController<MainActivity> c = launch(Robolectric.buildActivity(MainActivity.class));
		ErrorHandler.handleException(new IllegalStateException("inside"));
		c.pause().stop();
		ErrorHandler.handleException(new IllegalStateException("outside"));
		String flurry = log("FlurryAgent");
		// The expected order is the continue-session timeout of 10000 ms, the session start with
		// the test id, and the SESSION event carrying APP_ID. Then come the error raised inside
		// and the end of the session at stop. The error raised after stop must be absent.
		assertTrue(flurry, flurry.matches("(?s)continue session millis 10000\nstart session TESTFLURRYID\n"
				+ "event SESSION \\{[^\n]*APP_ID=734538[^\n]*\\}\nerror inside IllegalStateException: .*\nend session"));
		assertFalse(flurry.contains("outside"));
		String crittercism = log("Crittercism");
		assertTrue(crittercism, crittercism.startsWith("init TESTCRITTERCISMID\nmetadata {"));
		// Metadata fields are matched one by one, so the key order in the JSON does not matter.
		for (String field : new String[] { "\"APP_ID\":\"734538\"", "\"BUILD_ID\":\"1001\"", "\"USER_ID\":\"cyvotia\"", "\"Revision\":\"1.0\"" }) {
			assertTrue(crittercism, crittercism.contains(field));
		}
	}

	/**
	 * Joins the messages logged under one tag with newlines, in log order, so they can be matched
	 * as a single string.
	 */
	private static String log(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("\n"));
	}
}
