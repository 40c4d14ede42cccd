// Stand-in for the Maps API's SupportMapFragment (the map renderer is not rebuilt): its view is a
// plain placeholder in one colour, and getMap() gives a GoogleMap stand-in that keeps what it is given.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private FrameLayout mapView;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new FrameLayout(inflater.getContext());
        mapView.setBackgroundColor(Color.rgb(0xb5, 0xd3, 0x9c));
        return mapView;
    }

    public GoogleMap getMap() {
        // Creates the map even before onCreateView, with a null view, where the real fragment
        // gives null until its map is ready.
        if (map == null) {
            map = new GoogleMap(mapView);
        }
        return map;
    }
}
