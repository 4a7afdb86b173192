// Stand-in for Google Maps v1 MapController (add-on library, not served by any registry).
package com.google.android.maps;

import android.util.Log;

public class MapController {
    /**
     * Only logs, while the library pans the map.
     */
    public void animateTo(GeoPoint point) {
        Log.i("MapController", "animate to " + point);
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        Log.i("MapController", "zoom to span " + latSpanE6 + "," + lonSpanE6);
    }
}
