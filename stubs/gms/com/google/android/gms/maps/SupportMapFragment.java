// Stand-in for Google Play services' map fragment, which needs the Play services app on the
// device. Its view shows the map's markers and camera as plain text. Not the real library.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap(this);
    private TextView text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        text = new TextView(inflater.getContext());
        text.setBackgroundColor(0xFFDDE8D0);
        text.setTextColor(0xFF202020);
        text.setPadding(16, 16, 16, 16);
        showMap();
        return text;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        text = null;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }

    void showMap() {
        if (text == null) return;
        StringBuilder s = new StringBuilder("Карта");
        for (LatLng marker : map.markers) {
            s.append("\nМетка: ").append(marker.latitude).append(", ").append(marker.longitude);
        }
        if (map.camera != null) {
            s.append("\nЦентр: ").append(map.camera.target.latitude).append(", ")
                    .append(map.camera.target.longitude).append(", масштаб ").append(map.camera.zoom);
        }
        text.setText(s);
    }
}
