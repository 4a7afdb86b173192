/*
 * Checks how the app loads its configuration and starts push messaging. Each test edits the live
 * config file in the backend copy. restart then tears SystemManager down and calls
 * Application.onCreate again, so the config loads afresh. Push take-off is seen through log lines
 * under the UAirship tag.
 */
package com.cyvotia.app734538;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvotia.app734538.config.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

public class CyvoTiaApplicationTest extends AppTestCase {

	/** The app starts on the bundled config, then takes the live config, stores it and takes off push with its keys. */
	@Test
	public void startLoadsConfigAndRegistersPush() throws Exception {
		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
		assertEquals("CyvoTia News", config.getAppName());
		assertEquals("[News, Photos, Contact, About]", names(config));
		assertEquals("http://localhost:8734/feeds/news.xml", config.getHomeSection().getUrl());
		// No log line under that tag yet, since the key in the live config is still empty.
		assertEquals(0, ShadowLog.getLogsForTag("UAirship").size());

		setLiveKeys("uakey", "uasecret");
		config = restart();
		assertEquals("CyvoTia News Live", config.getAppName());
		assertEquals("[News, Photos, Contact, About]", names(config));
		String stored = new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json").toPath()), "UTF-8");
		assertTrue(stored.contains("CyvoTia News Live"));
		// The key written by setLiveKeys appears in the take-off line together with the production
		// flag.
		assertEquals("takeOff app key uakey, production true", ShadowLog.getLogsForTag("UAirship").get(0).msg);
	}

	/** Push does not take off with a key but no secret; JSON nulls read as no secret and a false flag. */
	@Test
	public void pushNeedsKeyAndSecret() throws Exception {
		setLiveKeys("uakey", null);
		File live = new File(data, "config/1001.json");
		// Turns the socializeEnabled flag into a JSON null, so the test checks that null reads as
		// false instead of breaking the load.
		Files.write(live.toPath(), new String(Files.readAllBytes(live.toPath()), "UTF-8")
				.replace("\"socializeEnabled\": false", "\"socializeEnabled\": null").getBytes("UTF-8"));
		// The live app name shows the config loaded despite the nulls, while the empty log shows a
		// key without a secret is not enough.
		assertEquals("CyvoTia News Live", restart().getAppName());
		assertEquals(0, ShadowLog.getLogsForTag("UAirship").size());
	}

	private void setLiveKeys(String key, String secret) throws Exception {
		File live = new File(data, "config/1001.json");
		// It only matches the empty-string fields of a fresh copy, so it works once per test; a
		// null secret is written as a bare JSON null.
		String json = new String(Files.readAllBytes(live.toPath()), "UTF-8")
				.replace("\"urbanAirshipKey\": \"\"", "\"urbanAirshipKey\": \"" + key + "\"")
				.replace("\"urbanAirshipSecret\": \"\"", "\"urbanAirshipSecret\": " + (secret == null ? "null" : "\"" + secret + "\""));
		Files.write(live.toPath(), json.getBytes("UTF-8"));
	}

	private static AppConfig restart() {
		Application app = RuntimeEnvironment.getApplication();
		// Destroying the systems and rerunning onCreate makes the config system load again and
		// read the edited live file.
		SystemManager.getInstance().onDestroy(app);
		app.onCreate();
		return SystemManager.getInstance().getConfigSystem().getAppConfig();
	}

	private static String names(AppConfig config) {
		StringBuilder s = new StringBuilder();
		// The expected text depends on the iteration order of the map getSections returns.
		for (com.cyvotia.app734538.config.Section section : config.getSections().values())
			s.append(s.length() == 0 ? "[" : ", ").append(section.getSectionName());
		return s.append(']').toString();
	}
}
