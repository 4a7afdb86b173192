// Stand-in for Google Maps v1 OverlayItem (add-on library, not served by any registry).
package com.google.android.maps;

public class OverlayItem {
    private final GeoPoint point;
    private final String title;
    private final String snippet;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public String toString() {
        return title + " (" + snippet + ") at " + point;
    }
}
