// Stand-in for AMap 3D map (the served SDK needs a device/renderer/server): only the members this app calls.
// Test hooks (only in this stand-in): performMarkerClick(Marker) and performMapClick(LatLng) run the
// stored listeners as a tap would; getInfoWindowView() is the view the InfoWindowAdapter gave for
// the marker whose info window is shown. getMapScreenMarkers() is the SDK's own call.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView, held in memory: markers, camera and listeners. Camera changes apply at
 * once; the camera listener is called afterwards on the main looper, as the renderer does.
 */
public class AMap {
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private Point pointToCenter;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindowView;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public LatLng fromScreenLocation(Point point) {
            return getProjection().fromScreenLocation(point);
        }

        @Override
        public void showInfoWindow(Marker marker) {
            infoWindowMarker = marker;
            infoWindowView = null;
            if (marker != null && infoWindowAdapter != null) {
                infoWindowView = infoWindowAdapter.getInfoWindow(marker);
                if (infoWindowView == null) {
                    infoWindowView = infoWindowAdapter.getInfoContents(marker);
                }
            }
        }

        @Override
        public Marker getInfoWindowMarker() {
            return infoWindowMarker;
        }

        @Override
        public void remove(Marker marker) {
            markers.remove(marker);
        }

        @Override
        public float topZIndex() {
            float top = 0f;
            for (Marker marker : markers) {
                top = Math.max(top, marker.getZIndex());
            }
            return top;
        }
    };

    AMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markerOwner, options);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        // Polygons, polylines and circles are only wrapped and returned here: this map neither
        // keeps nor draws them, unlike the SDK, which renders them on the map.
        return new Polygon(options);
    }

    public Polyline addPolyline(PolylineOptions options) {
        return new Polyline(options);
    }

    public Circle addCircle(CircleOptions options) {
        return new Circle(options);
    }

    /** The markers not removed whose position lies in the visible region. */
    public List<Marker> getMapScreenMarkers() {
        List<Marker> onScreen = new ArrayList<>();
        com.amap.api.maps.model.LatLngBounds visible = getProjection().getVisibleRegion().latLngBounds;
        for (Marker marker : markers) {
            if (visible.contains(marker.getPosition())) {
                onScreen.add(marker);
            }
        }
        return onScreen;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        // The duration is ignored here, so the camera jumps at once; the SDK animates over
        // durationMs. The callback's onCancel is never called in this stub, because nothing can
        // interrupt the change.
        changeCamera(update, callback);
    }

    private void changeCamera(CameraUpdate update, final CancelableCallback callback) {
        final CameraPosition position = update.apply(this);
        cameraPosition = position;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        Point center = centerPixel();
        return new Projection(cameraPosition.target, cameraPosition.zoom, center.x, center.y,
                screenWidth(), screenHeight());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Puts the camera target at this screen point instead of the middle of the map. */
    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        this.cameraChangeListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    /**
     * Test hook: a tap on the marker. A removed, hidden or unclickable marker takes no tap. When
     * no listener handles it (none set, or it returns false), the marker's info window is shown.
     */
    public void performMarkerClick(Marker marker) {
        if (marker.isRemoved() || !marker.isVisible() || !marker.isClickable()) {
            return;
        }
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** Test hook: a tap on the map at this point. */
    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    /** Test hook: the info window view of the marker whose window is shown, else null. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    Point centerPixel() {
        return pointToCenter != null ? pointToCenter : new Point(screenWidth() / 2, screenHeight() / 2);
    }

    /** The map view's size once laid out, else the display's. */
    int screenWidth() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels;
    }

    int screenHeight() {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        return view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels;
    }
}
