/*
 * Adds branch markers, and selection of one of them, on top of the location handling of
 * LocationDuty. postNetworkInfos copies a non-empty branch list and sends it as a message to a
 * dedicated HandlerThread. There, MarkerHandler removes the current markers and adds one per
 * branch, attaching its NetworkInfo. A marker click gives the clicked marker the selected icon,
 * gives the branch icon back to the previous one, and forwards the click to MapEventListener. A
 * map click restores the branch icon. The worker thread starts in the constructor and quits in
 * onDestroy.
 */
package com.melveren.yongche.ui.slrent.map;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.map.MapEventListener;
import com.melveren.yongche.map.helper.LocationDuty;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.tools.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责网点Marker的更新及网点Marker的点击反馈等事件
 */
public class BaseRentMapHelper extends LocationDuty implements AMap.OnMapClickListener, AMap.OnMarkerClickListener {
    /**
     * Marker refreshes run on this thread, one message at a time in the order they were posted.
     * It ends when the screen is destroyed.
     */
    private final HandlerThread handlerThread = new HandlerThread("baseRentMarker");
    /**
     * Marker clicks only change icons when this is set. Without it, clicks are still consumed and
     * nothing changes.
     */
    private MapEventListener mapListener;
    /**
     * Only refreshMarkers and addBranchMarker read or write this list, and they run only from
     * MarkerHandler on the worker thread.
     */
    private List<Marker> markers = new ArrayList<>();
    private MarkerHandler markerHandler;
    /**
     * The marker last given the selected icon. Only a new marker click replaces it, so after a map
     * click it still points at the now-unhighlighted marker.
     */
    private Marker selectedMarker;

    public BaseRentMapHelper(Context context, AMap aMap) {
        super(context, aMap);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        // Starting the worker here means markerHandler exists before any call to postNetworkInfos.
        startWorker();
    }

    public void setMapListener(MapEventListener listener) {
        this.mapListener = listener;
    }

    private void startWorker() {
        handlerThread.start();
        markerHandler = new MarkerHandler(handlerThread.getLooper());
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        // quit stops the looper without handling queued messages, so refreshes still pending or
        // posted after destroy are not applied.
        handlerThread.quit();
    }

    @Override
    public void onLocationReceive(AMapLocation aMapLocation, LatLng latLng) {
        super.onLocationReceive(aMapLocation, latLng);
        if (mapListener != null) {
            mapListener.locationReceive(aMapLocation, latLng);
        }
    }

    public void postNetworkInfos(List<NetworkInfo> networkInfos) {
        // A null or empty list returns early, so it never clears the markers already shown.
        if (networkInfos == null || networkInfos.size() == 0) {
            return;
        }
        // The list is copied so that later changes to the caller's list cannot reach the worker
        // thread while it iterates.
        List<NetworkInfo> networkInfoList = new ArrayList<>();
            networkInfoList.addAll(networkInfos);
        Message message = Message.obtain();
        message.what = MarkerHandler.MSG_REFRESH_MARKERS;
        message.obj = networkInfoList;
        markerHandler.sendMessage(message);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (mapListener != null) {
            // The earlier selection goes back to the branch icon first. Clicking the same marker
            // twice therefore resets it and selects it again.
            if (this.selectedMarker != null) {
               BitmapDescriptor oldBitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(MainAppcation.getInstance(), R.drawable.slrent_icon_branch));
                this.selectedMarker.setIcon(oldBitmap);
            }
            this.selectedMarker = marker;
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(MainAppcation.getInstance(), R.drawable.common_share_selected));
            this.selectedMarker.setIcon(bd);
            mapListener.onMarkerClick(marker);
        }
        // Returning true consumes the click, so AMap does not run its default marker-click
        // behaviour, even when no listener is set.
        return true;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (this.selectedMarker != null) {
           BitmapDescriptor oldBitmap = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(MainAppcation.getInstance(), R.drawable.slrent_icon_branch));
            this.selectedMarker.setIcon(oldBitmap);
        }
        if (mapListener != null) {
            mapListener.onMapClick(latLng);
        }
    }

    /**
     * 刷新网点的标记
     *
     * @param networkInfos 当前最新网点信息
     */
    private void refreshMarkers(List<NetworkInfo> networkInfos) {
        // Markers are removed through a copy of the list, so the loop does not iterate the same
        // list that changes next.
        List<Marker> markerList = new ArrayList<>();
        markerList.addAll(markers);
        for (Marker marker : markerList) {
            marker.remove();
        }
        if (networkInfos == null || networkInfos.size() == 0) {
            return;
        }
        // The tracked list is cleared so it holds exactly the markers added for this refresh.
        markers.clear();
        for (NetworkInfo networkInfo : networkInfos) {
            addBranchMarker(networkInfo);
        }
    }

    /**
     * 添加网点标记
     *
     * @param networkInfo 该网点信息
     */
    private void addBranchMarker(NetworkInfo networkInfo) {
        // Each marker sits at the branch's cluster position and uses the cluster name as its
        // title.
        LatLng branchLatLng = networkInfo.getClusterLatLng();
        MarkerOptions options = new MarkerOptions();
        options.title(networkInfo.getClusterName());
        options.position(branchLatLng).title(networkInfo.getClusterName());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.getBitmap(MainAppcation.getInstance(), R.drawable.slrent_icon_branch));
        options.icon(bitmapDescriptor);
        Marker branchMarker = aMap.addMarker(options);
        // The NetworkInfo is stored on the marker, so listeners receiving the marker can read the
        // branch back with getObject.
        branchMarker.setObject(networkInfo);
        markers.add(branchMarker);
    }

    /*default*/ class MarkerHandler extends Handler {
        /**
         * The only message kind. It runs refreshMarkers on the worker looper given in the
         * constructor.
         */
        static final int MSG_REFRESH_MARKERS = 0;

        MarkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_REFRESH_MARKERS:
                    // obj is the private copy made in postNetworkInfos.
                    List<NetworkInfo> networkInfos = (List<NetworkInfo>) message.obj;
                    refreshMarkers(networkInfos);
                    break;
            }
        }
    }
}
