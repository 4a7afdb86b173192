/*
 * Shows a full-screen map centred on the "lat" and "long" extras, with one marker captioned by the
 * "caption" extra. The menu offers a reverse-geocoding lookup: the first address found for the
 * original coordinates is opened through a geo: intent in another map app. The original
 * coordinates are kept in degrees so the lookup can use them after the map point was converted.
 */
package com.cyvotia.app734538.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app734538.R;
import com.cyvotia.app734538.error.ErrorHandler;
import com.cyvotia.app734538.map.MapOverlay;
import com.cyvotia.app734538.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {

  /**
   * Request code that onActivityResult reacts to by finishing this screen.
   */
  public static final int GOOGLE_MAP_VIEW = 9000;

  /**
   * Kept in decimal degrees for the Geocoder; the map point below uses microdegrees.
   */
  private double          originalLat, originalLong;

  @Override
  protected void onCreate(final Bundle bundle) {
    super.onCreate(bundle);

    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.feed_map_view);

    MapView mapView = (MapView) findViewById(R.id.feed_map_view);
    mapView.setBuiltInZoomControls(true);

    String longitude = getIntent().getExtras().getString("long");
    String latitude = getIntent().getExtras().getString("lat");
    String caption = getIntent().getExtras().getString("caption");

    // parseDouble throws when an extra is missing or not a number, and the activity does not catch
    // it.
    originalLong = Double.parseDouble(longitude);
    originalLat = Double.parseDouble(latitude);
    // GeoPoint takes coordinates in microdegrees
    Double posLong = originalLong * 1E6;
    // For example, a latitude of 48.5 becomes 48500000.0, and intValue truncates any fraction
    // toward zero.
    Double posLat = originalLat * 1E6;

    GeoPoint point = new GeoPoint(posLat.intValue(), posLong.intValue());
    List<Overlay> mapOverlays = mapView.getOverlays();
    Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
    MapOverlay itemizedoverlay = new MapOverlay(drawable);
    OverlayItem overlayitem = new OverlayItem(point, caption, caption);

    mapView.getController().animateTo(point);
    // 10000 microdegrees is a span of 0.01 degrees in each direction around the point.
    mapView.getController().zoomToSpan(10000, 10000);

    itemizedoverlay.addOverlay(overlayitem);
    mapOverlays.add(itemizedoverlay);
  }

  @Override
  protected boolean isRouteDisplayed() {
    // MapActivity requires this; no route is ever drawn here.
    return false;
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);

    final MenuInflater mi = getMenuInflater();
    mi.inflate(R.menu.map_context_menu, menu);

    return true;
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    boolean result = false;

    switch (item.getItemId()) {
      case R.id.mnu_find_address:

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;
        try {
          // At most one address is requested; a null or empty list means nothing happens.
          addresses = geocoder.getFromLocation(originalLat, originalLong, 1);
          if (addresses != null && addresses.size() > 0) {

            Address outLoc = addresses.get(0);
            // The geo:0,0?q= form asks the map app to search for the address text rather than go
            // to fixed coordinates.
            String mapUrl = "geo:0,0?q=" + GeoUtils.getAddressForMaps(outLoc);
            Uri mapURI = Uri.parse(mapUrl);

            Intent mapCall = new Intent(Intent.ACTION_VIEW, mapURI);

            startActivity(mapCall);
          }
        } catch (IOException e) {
          ErrorHandler.handleException(e);
        }

        // The item counts as handled even when no address was found or the lookup failed.
        result = true;
        break;
    }

    return result;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only results for GOOGLE_MAP_VIEW close this screen; other request codes are ignored.
    if (requestCode == GOOGLE_MAP_VIEW) {
      this.finish();
    }
  }

}
