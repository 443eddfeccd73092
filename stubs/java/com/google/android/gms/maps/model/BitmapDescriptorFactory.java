// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory: makes marker icons.
package com.google.android.gms.maps.model;

/**
 * Ignores the resource id and the hue, which Google Maps uses to build the icon.
 */
public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor();
    }
}
