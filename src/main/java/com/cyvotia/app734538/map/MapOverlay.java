/*
 * Holds map overlay items in a list, and ItemizedOverlay draws them by calling size and
 * createItem.
 */
package com.cyvotia.app734538.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks each added item with the marker drawable, anchored at its bottom centre.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {
	private final List<OverlayItem> overlays = new ArrayList<OverlayItem>();

	public MapOverlay(Drawable defaultMarker) {
		// boundCenterBottom sets the drawable's bounds so its bottom centre sits on each item's
		// point.
		super(boundCenterBottom(defaultMarker));
	}

	public void addOverlay(OverlayItem overlay) {
		overlays.add(overlay);
		// populate makes ItemizedOverlay read size and createItem again; without it, a newly added
		// item would not be shown.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return overlays.get(i);
	}

	@Override
	public int size() {
		return overlays.size();
	}
}
