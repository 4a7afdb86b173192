/*
 * Launches MainActivity under different adType values and inspects the ad container R.id.ad_marker
 * and the activity's private adView field, read by reflection. The open helper rewrites the
 * shipped config with the wanted adType and relaunches, while the debug case uses the shipped
 * config as it is. Each controller is destroyed before the next launch.
 */
package com.cyvotia.app734538.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.config.SystemConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class AdSystemTest extends AppTestCase {

	/** With the shipped adType debug the banner shows in ad_marker and the content moves up by it. */
	@Test
	public void debugBannerShowsAndLiftsContent() throws Exception {
		MainActivity a = launch(Robolectric.buildActivity(MainActivity.class)).get();
		ViewGroup marker = (ViewGroup) a.findViewById(R.id.ad_marker);
		// The debug banner is the banner drawable, set as the marker's first child.
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertEquals(R.drawable.banner, shadowOf(((ImageView) marker.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// The banner height is 50 dp in pixels, truncated to an int. At density 2.0 the lift is
		// 100, so the flipper's bottom margin must be the control panel height plus 100.
		int lift = (int) (50 * a.getResources().getDisplayMetrics().density);
		assertEquals(a.getResources().getDimensionPixelSize(R.dimen.slider_control_panel_height) + lift,
				((ViewGroup.MarginLayoutParams) a.findViewById(R.id.main_content_flipper).getLayoutParams()).bottomMargin);
	}

	/** adType custom loads custom_ad_tag.html and shows it once loaded; adupon loads its script url with app and location. */
	@Test
	public void customAndAdUponLoadTheirPages() throws Exception {
		ActivityController<MainActivity> c = open("\"custom\"");
		// For custom, the private adView is a WebView.
		WebView web = ReflectionHelpers.getField(c.get(), "adView");
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());
		// The page-finished callback is fired by hand; the WebView is expected in the marker only
		// after it.
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertSame(web, ((ViewGroup) c.get().findViewById(R.id.ad_marker)).getChildAt(0));
		c.pause().stop().destroy();

		// A GPS fix is simulated before the adupon launch, so latitude 52.5 and longitude 13.25
		// appear in the script URL as lt.52.5 and lg.13.25.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.5);
		fix.setLongitude(13.25);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		web = ReflectionHelpers.getField(open("\"adupon\"").get(), "adView");
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The pattern fixes the size at 320 by 50, the app id, the app name with its space encoded
		// as +, and the location fix. The d, mmn and rn segments may hold any text without a
		// slash.
		assertTrue(page, page.matches("(?s).*<script src=\"http://adproxy\\.mobi/mproxy/j/1/1/0/w\\.320/h\\.50/d\\.[^/]*/mmn\\.[^/]*"
				+ "/rn\\.[^/]*/aid\\.734538/app\\.CyvoTia\\+News/lt\\.52\\.5/lg\\.13\\.25/\">.*"));
	}

	/** No ad shows for millennial (blank view on API 35), with ads off in the system config, or with no adType. */
	@Test
	public void noAdWhenUnsupportedOrOff() throws Exception {
		ActivityController<MainActivity> c = open("\"millennial\"");
		// For millennial, adView is exactly View, not a subclass, and nothing is added to the
		// marker.
		assertEquals(View.class, ReflectionHelpers.getField(c.get(), "adView").getClass());
		assertEquals(0, ((ViewGroup) c.get().findViewById(R.id.ad_marker)).getChildCount());
		c.pause().stop().destroy();

		// The config system is created first, then ads.enabled is set to false in SystemConfig's
		// private properties by reflection; the next launch leaves adView null.
		SystemManager.getInstance().getConfigSystem().onCreate(RuntimeEnvironment.getApplication());
		ReflectionHelpers.<Properties>getField(SystemConfig.getInstance(), "properties").setProperty("ads.enabled", "false");
		c = launch(Robolectric.buildActivity(MainActivity.class));
		assertNull(ReflectionHelpers.getField(c.get(), "adView"));
		c.pause().stop().destroy();

		// Passing null without quotes turns adType into a JSON null, and no adView is made.
		assertNull(ReflectionHelpers.getField(open("null").get(), "adView"));
	}

	/** Launches the main screen over a freshly stored config with the given adType. */
	private ActivityController<MainActivity> open(String adType) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String json = new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), StandardCharsets.UTF_8);
		// Every quoted debug token in the file is replaced, so callers pass adType with its JSON
		// quotes, as in "custom".
		Files.write(new File(app.getFilesDir(), "config.json").toPath(),
				json.replace("\"debug\"", adType).getBytes(StandardCharsets.UTF_8));
		SystemManager.getInstance().getConfigSystem().onDestroy(app);
		return launch(Robolectric.buildActivity(MainActivity.class));
	}
}
