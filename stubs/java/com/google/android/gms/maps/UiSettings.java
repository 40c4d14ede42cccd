// Stand-in for the Maps API's UiSettings (the map renderer is not rebuilt): the map draws no buttons.
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * Does nothing here, unlike the Maps API, which shows or hides the my-location button.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
