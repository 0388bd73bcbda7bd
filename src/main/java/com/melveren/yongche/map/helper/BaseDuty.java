/*
 * Holds the context, map and started flag that a screen's map helpers share. It also draws two
 * kinds of markers any helper may need: one seek-car marker that is reused across results, and a
 * set of station markers that is replaced whole on each call. The constructor ties the helper to
 * the screen's lifecycle, so onStart, onStop and onDestroy flip the active flag, and onDestroy
 * also detaches the observer. Location requests are passed on to the shared LocationHelper
 * singleton.
 */
package com.melveren.yongche.map.helper;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melveren.yongche.R;
import com.melveren.yongche.model.request.Seek_carResponse;
import com.melveren.yongche.model.response.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the map helpers ("duties") of a screen. A duty works on one AMap and follows the
 * lifecycle of the screen that created it: when the context is a LifecycleOwner (every
 * AppCompatActivity is), the duty registers itself and is active between onStart and onStop.
 * Subclasses override the lifecycle methods and call super first.
 */
public class BaseDuty implements LifecycleObserver {

    protected Context context;
    /**
     * The map, under the two names the subclasses use.
     */
    protected AMap map;
    /**
     * Holds the same object as map. Only the constructor keeps the two in step, so reassigning one
     * in a subclass leaves the other unchanged.
     */
    protected AMap aMap;
    /**
     * True while the screen is started. Work that needs a visible screen checks it.
     */
    protected boolean active;
    /**
     * The marker of the user's own position, for subclasses that keep one.
     */
    protected Marker myLocationMarker;

    /**
     * The found car of the last seek-car result.
     */
    private Marker seekCarMarker;
    /**
     * The station markers drawn by showNetworks.
     */
    private final List<Marker> networkMarkers = new ArrayList<>();

    /**
     * A context that is not a LifecycleOwner leaves active at its default false and never gets
     * lifecycle callbacks, so work gated on active never runs for such a duty.
     */
    public BaseDuty(Context context, AMap aMap) {
        this.context = context;
        this.map = aMap;
        this.aMap = aMap;
        if (context instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) context).getLifecycle();
            // A duty built while the screen is already started is active at once; the observer
            // is then told about the current state as well.
            active = lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
            lifecycle.addObserver(this);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(LifecycleOwner owner) {
        active = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(LifecycleOwner owner) {
        active = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        active = false;
        // After removal this duty receives no further events from the destroyed screen; the null
        // check only guards the detach step.
        if (owner != null) {
            owner.getLifecycle().removeObserver(this);
        }
    }

    /**
     * Asks the shared location client for fixes (for example periodic ones).
     */
    public void enqueueRequest(LocationHelper.LocationRequest request) {
        // The request goes to the process-wide helper whether or not this duty is active, and the
        // duty keeps no record of it.
        LocationHelper.getInstance().enqueueRequest(request);
    }

    /**
     * Marks where a seek (horn and lights) found the car and moves the camera there. A result
     * without a position, (0, 0), is ignored.
     */
    public void showSeekCarResult(Seek_carResponse result) {
        // A result is skipped only when both coordinates are exactly zero; a result with just one
        // zero coordinate is still drawn.
        if (result == null || (result.latitude == 0 && result.longitude == 0)) {
            return;
        }
        LatLng carLatLng = new LatLng(result.latitude, result.longitude);
        // The marker is created once and then moved. A marker that was removed from the map is
        // detected by isRemoved and rebuilt, so a stale reference is never reused, and the centre
        // anchor puts the middle of the icon on the car's position.
        if (seekCarMarker == null || seekCarMarker.isRemoved()) {
            MarkerOptions options = new MarkerOptions();
            options.anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.mycar))
                    .position(carLatLng);
            seekCarMarker = aMap.addMarker(options);
        } else {
            seekCarMarker.setPosition(carLatLng);
        }
        // It is shown and raised on every result because it may have been hidden or covered since
        // the last one. The camera then pans to the car without changing the zoom.
        seekCarMarker.setVisible(true);
        seekCarMarker.setToTop();
        aMap.animateCamera(CameraUpdateFactory.newLatLng(carLatLng));
    }

    /**
     * Draws one branch marker per station, replacing the stations drawn before. Each marker carries
     * its NetworkInfo as object, so click handlers can read the station back. Stations without a
     * position are skipped.
     */
    public void showNetworks(ArrayList<NetworkInfo> networks) {
        // The old markers are removed from the map before the list is cleared, so a null list
        // simply takes every station off the map.
        for (Marker marker : networkMarkers) {
            marker.remove();
        }
        networkMarkers.clear();
        if (networks == null) {
            return;
        }
        for (NetworkInfo network : networks) {
            LatLng position = network.getClusterLatLng();
            // A skipped station gets no marker and is not tracked, so networkMarkers always holds
            // exactly the markers drawn.
            if (position == null) {
                continue;
            }
            MarkerOptions options = new MarkerOptions();
            options.position(position)
                    .title(network.getClusterName())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.slrent_icon_branch));
            Marker marker = aMap.addMarker(options);
            marker.setObject(network);
            networkMarkers.add(marker);
        }
    }
}
