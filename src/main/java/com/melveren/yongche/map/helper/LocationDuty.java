/*
 * Keeps a marker on the map at the device's current position, driven by fixes from the
 * LocationHelper singleton. On start this duty registers as a receiver and starts periodic fixes;
 * on stop it unregisters; on destroy it drops the context and the tracker. Each fix then moves or
 * hides the marker depending on followLocation, and the marker is handed to a
 * LocationMarkerTracker.
 */
package com.melveren.yongche.map.helper;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melveren.yongche.R;
import com.melveren.yongche.map.LocationMarkerTracker;

public class LocationDuty extends BaseDuty implements LocationHelper.LocationReceiver {

    //系统定位位置的地图点
    protected Marker marker;
    //是否显示并跟随当前位置
    private boolean followLocation = true;
    private LocationMarkerTracker tracker;

    public LocationDuty(Context ctx, AMap nMap) {
        super(ctx, nMap);
    }

    public void updatePosition(LatLng latLng) {
        // A null position is ignored; the first non-null one creates the marker and later ones
        // move it.
        if (latLng != null) {
            if (marker != null) {
                marker.setPosition(latLng);
            } else {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.anchor(0.4f, 0.5f).icon(BitmapDescriptorFactory
                        .fromResource(R.drawable.timeshare_pic_systemlocation))
                        .position(latLng);
                marker = map.addMarker(markerOptions);
            }
        }
    }

    public Marker getMarker() {
        return marker;
    }

    public void requestLocation(LocationHelper.LocationRequest request) {
        // LocationHelper matches receivers by class name, so this replaces any earlier receiver of
        // the same class before the request is queued.
        LocationHelper.getInstance().removeLocationListener(this);
        LocationHelper.getInstance().addLocationListener(this);
        LocationHelper.getInstance().enqueueRequest(request);
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        super.onStart(owner);
        LocationHelper.getInstance().addLocationListener(this);
        // Queues a fix every 3000 ms; LocationHelper restarts its client with that option.
        LocationHelper.getInstance().requestPeriodicLocation();
        if (tracker != null) {
            tracker.start();
        } else if (context != null) {
            // A tracker is built only while context is set, so after onDestroy has nulled it none
            // is rebuilt.
            tracker = new LocationMarkerTracker(context);
            tracker.start();
            // Hands over an existing marker so the tracker does not wait for the next fix.
            if (tracker.getMarker() == null && getMarker() != null) {
                tracker.setMarker(getMarker());
            }
        }
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        super.onStop(owner);
        // Only stops delivery to this duty; it does not stop the shared location client.
        LocationHelper.getInstance().removeLocationListener(this);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        context = null;
        if (tracker != null) {
            tracker = null;
        }
    }

    @Override
    public void onLocationReceive(AMapLocation location, LatLng currentLocation) {
        // Fixes may arrive while registered, but they are acted on only while the active flag is
        // set.
        if (active) {
            if (followLocation) {
                updatePosition(currentLocation);
                if (tracker != null) {
                    // The tracker is given the marker on each fix, since updatePosition may have
                    // just created it.
                    tracker.setMarker(getMarker());
                }
                if (!marker.isVisible()) {
                    marker.setVisible(true);
                }
            } else {
                // With following off, the marker keeps its last position but is hidden.
                if (marker != null) {
                    //隐藏定位Marker
                    marker.setVisible(false);
                }
            }
        }
    }

    public void setFollowLocation(boolean followLocation) {
        this.followLocation = followLocation;
    }
}
