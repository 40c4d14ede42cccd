// Stand-in for the Maps API's GoogleMap (the map renderer is not rebuilt): it draws nothing, keeps the
// map type, camera, markers and polyline it is given, and shows an info window in the map's view.
package com.google.android.gms.maps;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final ViewGroup mapView;
    private final UiSettings uiSettings = new UiSettings();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition;
    private static int markerCount; // marker ids count on across all maps of the process
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private Marker shownMarker;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(ViewGroup mapView) {
        this.mapView = mapView;
    }

    /**
     * Empty body, so no location layer appears, unlike the Maps API.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public Marker addMarker(MarkerOptions options) {
        return new Marker(this, "m" + markerCount++, options.getPosition());
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Not in the real API, which shows its polylines only on screen: what the stand-in was given. */
    public List<Polyline> getPolylines() {
        return polylines;
    }

    /**
     * The camera moves at once; the Maps API moves it over time.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target, update.zoom);
    }

    public CameraPosition getCameraPosition() {
        // Gives null until animateCamera has been called, while the Maps API always has a camera
        // position.
        return cameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /**
     * Ignores the listener, while the Maps API calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    /** Puts the marker's info window, from the adapter, into the map's view; a click on it goes to the listener. */
    public void showInfoWindow(final Marker marker) {
        shownMarker = marker;
        mapView.removeAllViews();
        if (infoWindowAdapter == null) {
            return;
        }
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        if (window != null) {
            // The window stays a live view with its own click listener. The Maps API draws the
            // window as an image and reports clicks only through OnInfoWindowClickListener.
            window.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (infoWindowClickListener != null) {
                        infoWindowClickListener.onInfoWindowClick(marker);
                    }
                }
            });
            mapView.addView(window);
        }
    }

    public boolean isInfoWindowShown(Marker marker) {
        return shownMarker == marker;
    }
}
