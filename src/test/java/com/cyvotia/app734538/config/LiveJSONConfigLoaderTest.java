/*
 * Checks how the config system chooses between three sources: the stored config.json in the app's
 * files dir, the live config served by the backend, and the bundled asset. Each source carries a
 * different app name, so reading the name after a restart of the config system shows which one was
 * used. data and backend are inherited test fixtures.
 */
package com.cyvotia.app734538.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.SystemManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

public class LiveJSONConfigLoaderTest extends AppTestCase {

	/** A stored config younger than config.max.life is kept, an older one replaced; with the backend down the stored copy, else the asset. */
	@Test
	public void storedCopyRules() throws Exception {
		File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "config.json");
		assertEquals("CyvoTia News Live", reload());
		// Changes the served config so a fresh download can be told apart from the stored copy.
		File live = new File(data, "config/1001.json");
		Files.write(live.toPath(), new String(Files.readAllBytes(live.toPath()), "UTF-8")
				.replace("CyvoTia News Live", "CyvoTia News Updated").getBytes("UTF-8"));
		assertEquals("CyvoTia News Live", reload());
		// 61 minutes back, which the test expects to be past config.max.life.
		long old = System.currentTimeMillis() - 61 * 60000L;
		stored.setLastModified(old);
		assertEquals("CyvoTia News Updated", reload());

		backend.stop();
		// The last reload rewrote the file and its time, so it has to be aged again.
		stored.setLastModified(old);
		assertEquals("CyvoTia News Updated", reload());
		stored.delete();
		assertEquals("CyvoTia News", reload());
	}

	private static String reload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Tearing the systems down first forces onCreate to load the config afresh.
		SystemManager.getInstance().onDestroy(app);
		SystemManager.getInstance().getConfigSystem().onCreate(app);
		return SystemManager.getInstance().getConfigSystem().getAppConfig().getAppName();
	}
}
