// Stand-in for AMap search (the served SDK needs a device/renderer/server): only the members this app calls.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Routes as one straight step from start to end: the distance is the great-circle distance, the
 * duration that distance at WALK_SPEED_MPS or DRIVE_SPEED_MPS. Walks over MAX_WALK_M fail with
 * 3003, as the service refuses them. Results reach the listener on the main looper.
 */
public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    public static final int WalkDefault = 0;

    static final double WALK_SPEED_MPS = 1.2;
    static final double DRIVE_SPEED_MPS = 30 / 3.6;
    static final float MAX_WALK_M = 100000f;

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        /** Pass-by points, avoid areas and avoid road are taken but not used. */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            // mode is kept but never read, so every strategy gives the same straight path, whereas
            // AMap plans the drive by this strategy.
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        final FromAndTo ends = query == null ? null : query.getFromAndTo();
        // The range check runs at once on the calling thread and the result is built in the posted
        // task, whereas AMap does the whole search on a worker thread.
        final int rCode = check(ends, MAX_WALK_M);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                WalkRouteResult result = null;
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    float distance = PlaceTable.distance(ends.getFrom(), ends.getTo());
                    WalkPath path = new WalkPath(distance, (long) (distance / WALK_SPEED_MPS),
                            Collections.singletonList(new WalkStep(Arrays.asList(ends.getFrom(), ends.getTo()))));
                    result = new WalkRouteResult(ends.getFrom(), ends.getTo(), Collections.singletonList(path));
                }
                listener.onWalkRouteSearched(result, rCode);
            }
        });
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo ends = query == null ? null : query.getFromAndTo();
        final int rCode = check(ends, Float.MAX_VALUE);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                DriveRouteResult result = null;
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    float distance = PlaceTable.distance(ends.getFrom(), ends.getTo());
                    DrivePath path = new DrivePath(distance, (long) (distance / DRIVE_SPEED_MPS));
                    result = new DriveRouteResult(ends.getFrom(), ends.getTo(), Collections.singletonList(path));
                }
                listener.onDriveRouteSearched(result, rCode);
            }
        });
    }

    private static int check(FromAndTo ends, float maxDistance) {
        if (ends == null || ends.getFrom() == null || ends.getTo() == null) {
            return AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
        }
        return PlaceTable.distance(ends.getFrom(), ends.getTo()) > maxDistance
                ? AMapException.CODE_AMAP_OVER_DIRECTION_RANGE : AMapException.CODE_AMAP_SUCCESS;
    }
}
