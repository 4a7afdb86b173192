// Stand-in for Google Maps v1 Overlay (add-on library, not served by any registry).
package com.google.android.maps;

public abstract class Overlay {
}
