// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker: a marker the stand-in GoogleMap keeps.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public boolean isVisible() {
        return options.isVisible();
    }

    /**
     * Takes the marker off the list without redrawing the view, unlike Google Maps, where it
     * vanishes at once.
     */
    public void remove() {
        map.getMarkers().remove(this);
    }
}
