/*
 * Launches the map screen from an intent carrying lat, long and caption as string extras, then
 * checks the single marker it places and what its "find address" menu item does. Geocoder is
 * replaced by FixedGeocoder, whose answer the test sets through a static field before each click.
 * Because that field is static, one answer is shared by every Geocoder instance, including the one
 * the activity creates for itself.
 */
package com.cyvotia.app734538.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app734538.AppTestCase;
import com.cyvotia.app734538.R;
import com.cyvotia.app734538.map.MapOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registering the shadow here swaps getFromLocation for every Geocoder built while the test runs.
 */
@Config(shadows = MapViewActivityTest.FixedGeocoder.class)
public class MapViewActivityTest extends AppTestCase {

	/** One marker at the extras' point; "find address" opens a geo: intent only for a found address. */
	@Test
	public void mapMarksPointAndFindsAddress() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
				.putExtra("lat", "59.3293").putExtra("long", "18.0686").putExtra("caption", "Harbour");
		MapViewActivity map = launch(Robolectric.buildActivity(MapViewActivity.class, intent)).get();
		List<Overlay> overlays = ((MapView) map.findViewById(R.id.feed_map_view)).getOverlays();
		assertEquals(1, overlays.size());
		assertEquals(1, ((MapOverlay) overlays.get(0)).size());
		List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("ItemizedOverlay");
		// The logged coordinates are the extras times a million: 59.3293 gives 59329300 and
		// 18.0686 gives 18068600. The last entry for the tag is the one this marker wrote.
		assertEquals("item Harbour (Harbour) at 59329300,18068600", items.get(items.size() - 1).msg);

		Address address = new Address(Locale.US);
		address.setAddressLine(0, "Drottninggatan 1");
		address.setLocality("Stockholm");
		FixedGeocoder.found = Collections.singletonList(address);
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		// asked comes from double-to-string concatenation, so 59.3293 prints back unchanged and
		// shows which point the activity looked up.
		assertEquals("59.3293,18.0686", FixedGeocoder.asked);
		// The address line and the locality are joined with a space into a geo: query anchored at
		// 0,0.
		assertEquals("geo:0,0?q=Drottninggatan 1 Stockholm", shadowOf(map).getNextStartedActivity().getDataString());

		FixedGeocoder.found = Collections.emptyList();
		shadowOf(map).clickMenuItem(R.id.mnu_find_address);
		// An empty result list must start nothing.
		assertNull(shadowOf(map).getNextStartedActivity());
	}

	/** The geocoder's answer; ShadowGeocoder keeps it per instance, and the activity makes its own Geocoder. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		/**
		 * Stays null until a test sets it; the shadow returns it exactly as set.
		 */
		static List<Address> found;
		static String asked;

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			asked = lat + "," + lon;
			return found;
		}
	}
}
