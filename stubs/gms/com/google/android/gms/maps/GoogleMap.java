// Stand-in for Google Play services' map: it keeps the markers and the camera and has its
// SupportMapFragment show them as plain text. No map is drawn. Not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final SupportMapFragment fragment;
    final List<LatLng> markers = new ArrayList<>();
    CameraUpdate camera;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options.getPosition());
        fragment.showMap();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
        fragment.showMap();
    }
}
