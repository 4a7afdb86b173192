/*
 * Runs SafePushService with different Airship key and secret pairs and reads the CyvoTia log to
 * tell whether it started. start() writes the pair into the config that BackendStub serves,
 * removes the stored config.json and calls the config system's onDestroy. It then creates and
 * starts the service.
 */
package com.cyvotia.app734538.urbanairship;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.SystemManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SafePushServiceTest extends AppTestCase {

	/** True when the service, given this key and secret by the live config, did not skip its start. */
	private boolean start(String key, String secret) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String json = new String(Files.readAllBytes(new File("stubs/backend/data/config/1001.json").toPath()), "UTF-8");
		// Only values written exactly as "AirshipKey": "" are replaced; with other spacing the
		// file is copied unchanged.
		json = json.replace("AirshipKey\": \"\"", "AirshipKey\": \"" + key + "\"").replace("AirshipSecret\": \"\"", "AirshipSecret\": \"" + secret + "\"");
		Files.write(new File(data, "config/1001.json").toPath(), json.getBytes("UTF-8"));
		new File(app.getFilesDir(), "config.json").delete();
		SystemManager.getInstance().getConfigSystem().onDestroy(app);
		ShadowLog.clear();
		Robolectric.buildService(SafePushService.class).create().startCommand(0, 1);
		// The log was just cleared, so any Skipping or Failed message comes from this start and
		// counts as no start.
		return ShadowLog.getLogsForTag("CyvoTia").stream().noneMatch(l -> l.msg.startsWith("Skipping") || l.msg.startsWith("Failed"));
	}

	/** The push service skips its start without a key or a secret and starts with both. */
	@Test
	public void startsOnlyWithKeyAndSecret() throws Exception {
		assertFalse(start("uakey", ""));
		assertFalse(start("", "uasecret"));
		assertTrue(start("uakey", "uasecret"));
	}
}
