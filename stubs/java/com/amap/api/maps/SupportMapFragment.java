// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A fragment whose view is a MapView. */
public class SupportMapFragment extends Fragment {
    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        mapView.onCreate(savedInstanceState);
        return mapView;
    }

    /** The map of the fragment's view; null before onCreateView. */
    public AMap getMap() {
        return mapView != null ? mapView.getMap() : null;
    }
}
