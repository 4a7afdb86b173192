// Stand-in for Google Maps v1 ItemizedOverlay (add-on library, not served by any registry).
package com.google.android.maps;

import android.graphics.drawable.Drawable;
import android.util.Log;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    /** Reads the items the subclass holds; the stand-in map shows them in the log only. */
    protected final void populate() {
        // Here populate only logs the items, while the library's version stores them for drawing.
        for (int i = 0; i < size(); i++) {
            Log.i("ItemizedOverlay", "item " + createItem(i));
        }
    }

    /** Places the marker's bottom centre on the point. */
    protected static Drawable boundCenterBottom(Drawable balloon) {
        balloon.setBounds(-balloon.getIntrinsicWidth() / 2, -balloon.getIntrinsicHeight(), balloon.getIntrinsicWidth() / 2, 0);
        return balloon;
    }
}
