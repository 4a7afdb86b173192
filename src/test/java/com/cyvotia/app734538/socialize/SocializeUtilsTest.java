/*
 * Turns Socialize on through a config file written to the app's files directory, then opens the
 * album image screen. It checks the wrapped layout, the properties file written from the config,
 * and the entity loader setting on a second launch.
 */
package com.cyvotia.app734538.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.AlbumImageActivity;
import com.cyvotia.app734538.activity.MainActivity;
import com.socialize.ConfigUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SocializeUtilsTest extends AppTestCase {

	/**
	 * With socializeEnabled the album image screen gets the action bar around its layout and socialize.properties is
	 * written; a later run, with the file there, still routes Socialize entities to CyvoTiaEntityLoader.
	 */
	@Test
	public void albumImageGetsActionBar() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Each replace matches only the exact text with one space after the colon. If the shipped
		// config is spaced differently, the flag stays off and the asserts below fail.
		String json = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8)
				.replace("\"socializeEnabled\": false", "\"socializeEnabled\": true").replace("\"socializeConsumerKey\": \"\"", "\"socializeConsumerKey\": \"ck\"")
				.replace("\"socializeConsumerSecret\": \"\"", "\"socializeConsumerSecret\": \"cs\"").replace("\"facebookAppId\": \"\"", "\"facebookAppId\": \"fb1\"");
		Files.write(new File(app.getFilesDir(), "config.json").toPath(), json.getBytes(StandardCharsets.UTF_8));
		// The config system is reset before MainActivity launches; the asserts below depend on
		// that launch reading the file just written.
		SystemManager.getInstance().getConfigSystem().onDestroy(app);
		launch(Robolectric.buildActivity(MainActivity.class));
		Intent intent = new Intent(app, AlbumImageActivity.class).putExtra("url", "http://localhost:8734/images/photo1.png")
				.putExtra("feed_url", "http://localhost:8734/feeds/album.xml").putExtra("caption", "Quay at dawn");
		AlbumImageActivity album = launch(Robolectric.buildActivity(AlbumImageActivity.class, intent)).get();
		// The content frame's first child wraps the screen. Its child 0 holds the album layout,
		// found by its flipper, and child 1 is a TextView showing the caption extra.
		ViewGroup bar = (ViewGroup) ((ViewGroup) album.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(bar.getChildAt(0).findViewById(R.id.album_content_flipper));
		assertEquals("Quay at dawn", ((TextView) bar.getChildAt(1)).getText().toString());
		Properties props = new Properties();
		try (FileInputStream in = new FileInputStream(new File(app.getFilesDir(), "socialize.properties"))) {
			props.load(in);
		}
		// Copying into a TreeMap sorts the keys, so the string does not depend on the hash order
		// of Properties; exactly these three keys must have been written.
		assertEquals("{facebook.app.id=fb1, socialize.consumer.key=ck, socialize.consumer.secret=cs}", new java.util.TreeMap<>(props).toString());

		// The loader setting is blanked before a second launch, with socialize.properties now on
		// disk. This shows the setting is applied again on that launch, not only when the file is
		// first written.
		ConfigUtils.getPreInitConfig().setProperty("socialize.entity.loader", "");
		launch(Robolectric.buildActivity(AlbumImageActivity.class, intent));
		assertEquals(CyvoTiaEntityLoader.class.getName(), ConfigUtils.getPreInitConfig().getProperty("socialize.entity.loader"));
	}
}
