// Stand-in for the Maps API's PolylineOptions.
package com.google.android.gms.maps.model;

public final class PolylineOptions {
    /**
     * Defaults to 0 here; the Maps API defaults to 10.
     */
    float width;
    int color;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
