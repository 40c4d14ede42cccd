// Stand-in for the Maps API's Polyline: keeps its points, width and colour.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final float width;
    private final int color;
    private List<LatLng> points = new ArrayList<LatLng>();

    public Polyline(PolylineOptions options) {
        width = options.width;
        color = options.color;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<LatLng>(points);
    }

    public List<LatLng> getPoints() {
        // Returns the stored list itself; the Maps API returns a snapshot.
        return points;
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
