// Stand-in for Google Maps' com.google.android.gms.maps.model.Polyline: a line the stand-in GoogleMap keeps.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

public final class Polyline {
    private final GoogleMap map;
    private final PolylineOptions options;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public float getWidth() {
        return options.getWidth();
    }

    public int getColor() {
        return options.getColor();
    }

    /**
     * No redraw follows, unlike Google Maps, where the line vanishes at once.
     */
    public void remove() {
        map.getPolylines().remove(this);
    }
}
