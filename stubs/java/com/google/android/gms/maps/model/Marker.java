// Stand-in for the Maps API's Marker: a marker of the GoogleMap stand-in, with the id "m" plus a number counted across the process.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private final String id;
    /**
     * Fixed once built, as this stub has no setPosition, unlike the Maps API's Marker.
     */
    private final LatLng position;

    public Marker(GoogleMap map, String id, LatLng position) {
        this.map = map;
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }

    @Override
    public String toString() {
        return "Marker " + id + " " + position;
    }
}
