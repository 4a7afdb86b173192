/*
 * Checks that LocationSystem gives the newest last known fix across providers and that
 * AdUponUrlBuilder puts that fix into its url. fix() sets each fix through Robolectric's
 * LocationManager shadow.
 */
package com.cyvotia.app734538.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.SystemManager;
import com.cyvotia.app734538.activity.MainActivity;
import com.cyvotia.app734538.ads.adupon.AdUponUrlBuilder;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocationSystemTest extends AppTestCase {

	/**
	 * Enables the provider and stores the fix as its last known location, so no location updates
	 * are involved.
	 */
	private static void fix(LocationManager lm, String provider, double lat, double lng, long time) {
		Location l = new Location(provider);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(time);
		shadowOf(lm).setProviderEnabled(provider, true);
		shadowOf(lm).setLastKnownLocation(provider, l);
	}

	/** getLocation gives the newest last known fix (none: null) and the AdUpon url carries it. */
	@Test
	public void lastKnownLocationReachesAdUponUrl() throws Exception {
		MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class)).get();
		LocationSystem locations = SystemManager.getInstance().getLocationSystem();
		// No provider has a fix yet, so getLocation is null and the url has no /lt. part.
		assertNull(locations.getLocation());
		assertFalse(new AdUponUrlBuilder().buildUrl(activity).contains("/lt."));

		LocationManager lm = (LocationManager) activity.getSystemService(LocationManager.class);
		fix(lm, LocationManager.NETWORK_PROVIDER, 48.0, 11.5, 1000);
		fix(lm, LocationManager.GPS_PROVIDER, 52.5, 13.25, 2000);
		// GPS has time 2000 and network has 1000, so the GPS fix at latitude 52.5 wins by time.
		assertEquals(52.5, locations.getLocation().getLatitude(), 0);
		assertTrue(new AdUponUrlBuilder().buildUrl(activity).endsWith("/lt.52.5/lg.13.25/"));
	}
}
