/*
 * Gets the platform LocationManager when the system is created and picks the newest cached fix
 * across the enabled providers. doOnCreate reports failure when the service is missing, and
 * getLocation then returns null instead of throwing.
 */
package com.cyvotia.app734538.systems;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationSystem extends BaseSystem {
	private LocationManager locationManager;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager != null;
	}

	/**
	 * The newest last known fix of the enabled providers, or null when there is none.
	 */
	public Location getLocation() {
		Location last = null;
		if (locationManager != null) {
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				// Only a strictly newer time replaces the current pick, so on equal times the fix
				// from the provider listed first is kept.
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			}
		}
		return last;
	}
}
