/*
 * Shares one AMapLocationClient across the app and passes its fixes to registered LocationReceiver
 * objects. Every start, stop or mode change becomes a LocationRequest that is queued and applied
 * at once by processNextRequest, which either restarts the client with a new option or stops it.
 * Each accepted fix is stored on the application object, optionally cached as city and area codes
 * in preferences, then delivered to each receiver in registration order. Returning to the
 * foreground triggers a single fix.
 */
package com.melveren.yongche.map.helper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.base.lifecycle.AppForegroundListener;
import com.melveren.yongche.base.lifecycle.AppLifecycleMonitor;
import com.melveren.yongche.tools.LogUtils;
import com.melveren.yongche.tools.PrefsUtil;

import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class LocationHelper {

    /**
     * Created lazily by getInstance with the application context.
     */
    private static LocationHelper instance;
    //待处理的定位请求队列
    private static Queue<LocationRequest> pendingRequests;
    private static final String TAG = "LocationHelper";
    /**
     * Receivers in registration order; addLocationListener replaces an earlier receiver whose
     * class has the same simple name.
     */
    private ArrayList<LocationReceiver> listeners;
    private AMapLocationClient locationClient;
    /**
     * While true, each accepted fix writes the city code, area code and city name to preferences;
     * it is cleared once a single fix supplies all three non-empty.
     */
    private boolean regionPending = false;

    private LocationHelper(Context ctx) {
        locationClient = new AMapLocationClient(ctx);
        listeners = new ArrayList<>();
        // Field initialisers run before this constructor body, so locationListener and
        // lifecycleListener are already set here.
        locationClient.setLocationListener(locationListener);
        AppLifecycleMonitor.getInstance().addListener(lifecycleListener);
    }
    public static LocationHelper getInstance() {
        // Double-checked creation; the queue is created alongside the first instance, so any
        // instance already has a queue to use.
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper(MainAppcation.getInstance());
                    if (pendingRequests == null) {
                        pendingRequests = new LinkedBlockingQueue<>();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Both this method and requestRegionCheck do the same thing: arm the region cache for the next
     * accepted fix.
     */
    public void resetRegionCheck(){
        regionPending = true;
    }
    public void requestRegionCheck(){
        regionPending = true;
    }

    public void requestPeriodicLocation() {
        // Continuous request (the constructor default) that repeats a fix every 3000 ms.
        enqueueRequest(new LocationRequest(false,3000));
    }

    public void enqueueRequest(@NonNull LocationRequest request){
        // Each enqueue polls one request straight back out, so requests are applied one per call,
        // in arrival order.
        pendingRequests.add(request);
        processNextRequest();
    }

    public void requestOnceLocation() {
        // Restarts the client in once mode, so processing this request starts a single fix.
        pendingRequests.add(new LocationRequest(true, true, 0));
        processNextRequest();
    }

    /**
     * Restarts the client with the given mode: once for a single fix, otherwise a fix every
     * interval ms.
     */
    public void setLocationOption(boolean once, long interval) {
        enqueueRequest(new LocationRequest(once, interval));
    }

    /** Starts a single fix, or fixes every 3000 ms like requestPeriodicLocation. */
    public void startLocation(boolean once) {
        enqueueRequest(new LocationRequest(once, 3000));
    }

    /** Stops a running client; receivers stay registered. */
    public void stopLocation() {
        enqueueRequest(new LocationRequest(false, false, 0));
    }

    public void setLocationEnabled(boolean enabled) {
        if (enabled) {
            requestPeriodicLocation();
        } else {
            stopLocation();
        }
    }

    private void processNextRequest() {
        // Returns without action when the queue is empty.
        LocationHelper.LocationRequest request = pendingRequests.poll();
        if (request != null) {
            // Of the requests built in this class, only stopLocation's has continuous false.
            if (request.isContinuous()) {
                if (locationClient.isStarted()) {
                    // A started client is stopped first so the new option takes effect on restart.
                    locationClient.stopLocation();
                }
                AMapLocationClientOption clientOption = new AMapLocationClientOption();
                clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                if (request.once) {
                    clientOption.setOnceLocation(true);
                } else {
                    clientOption.setOnceLocation(false);
                    // Interval is in milliseconds; a once request ignores it.
                    clientOption.setInterval(request.getInterval());
                }
                locationClient.setLocationOption(clientOption);
                locationClient.startLocation();
            } else {
                if (locationClient.isStarted()) {
                    locationClient.stopLocation();
                }
            }
        }
    }

    public void addLocationListener(LocationReceiver receiver) {
        // Matching is by class simple name, so a second receiver of the same class replaces the
        // first instead of being added beside it.
        removeLocationListener(receiver);
        LogUtils.d(TAG, "addLocationListener: " + receiver.getClass().getSimpleName());
        listeners.add(receiver);
    }

    public void removeLocationListener(LocationReceiver receiver) {
        if (listeners.size()==0){
            return;
        }
        for (int i=0;i<listeners.size();i++) {
            // Two different instances of one class count as the same receiver here.
            if (listeners.get(i).getClass().getSimpleName().equals(receiver.getClass().getSimpleName())) {
                LogUtils.d(TAG, "removeLocationListener: " + receiver.getClass().getSimpleName());
                listeners.remove(i);
            }
        }
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null callback is ignored.
            if (location != null) {
                if (location.getErrorCode() != 0) {     //定位失败
                    LogUtils.e("AmapError", "location Error, ErrCode:"
                            + location.getErrorCode() + ", errInfo:"
                            + location.getErrorInfo());
                    // On error code 10 the client is torn down and replaced with a new one using
                    // the same listener, and periodic fixes are requested again; other error codes
                    // are only logged.
                    if (location.getErrorCode() == 10){
                        if(locationClient != null){
                            locationClient.unRegisterLocationListener(locationListener);
                            locationClient.onDestroy();	//销毁定位客户端，同时销毁本地定位服务
                        }
                        locationClient = new AMapLocationClient(MainAppcation.getInstance());
                        locationClient.setLocationListener(locationListener);
                        requestPeriodicLocation();
                    }
                }else {
                    LogUtils.d(TAG, "onLocationChanged: 收到定位信息");
                    //解析定位结果
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    // A fix at exactly latitude 0 and longitude 0 is dropped; a fix with either
                    // coordinate non-zero passes.
                    if ((latitude!=0)||(longitude!=0)) {
                        if (regionPending) {//缓存城市信息
                            String cityCode = location.getCityCode();
                            if (!TextUtils.isEmpty(cityCode)) {
                                PrefsUtil.saveEncodedString("city_code",cityCode);
                            }
                            String areaCode = location.getAdCode();//地区编码
                            if (!TextUtils.isEmpty(areaCode)) {
                                PrefsUtil.saveEncodedString("region_code",areaCode);
                            }
                            String cityName = location.getCity();//获取城市名称
                            if (!TextUtils.isEmpty(cityName)) {
                                PrefsUtil.saveEncodedString("city_name",cityName);
                            }
                            // Until one fix supplies all three values, later fixes keep rewriting
                            // whichever of them are present.
                            if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(areaCode) && !TextUtils.isEmpty(cityName))
                                regionPending = false;
                        }
                        LatLng currentLocation = new LatLng(latitude, longitude);
                        // Stored on the application before receivers are called, so they can read
                        // it there.
                        MainAppcation.getInstance().setMyLocation(location);
                        if(listeners.size() > 0) {
                            for (LocationReceiver receiver : listeners) {
                                receiver.onLocationReceive(location, currentLocation);
                            }
                        }
                    }
                }
            }
        }
    };


    private AppForegroundListener lifecycleListener = new AppForegroundListener() {
        @Override
        public void onForeground() {
            // Each return to the foreground requests a single fix, which replaces any periodic
            // mode until a periodic request is queued again.
            requestOnceLocation();
        }

        @Override
        public void onBackground() {

        }
    };
    /**
     * Describes one desired client state: continuous false means stop; otherwise once chooses a
     * single fix over a fix every interval ms. The two-argument constructor leaves continuous
     * true.
     */
    public static class LocationRequest {
        private boolean continuous = true;
        private boolean once;
        private long interval;

        public LocationRequest(boolean once, long interval) {
            this.once = once;
            this.interval = interval;
        }

        public LocationRequest(boolean continuous, boolean once, long interval) {
            this.continuous = continuous;
            this.once = once;
            this.interval = interval;
        }

        public boolean isContinuous() {
            return continuous;
        }

        public void setContinuous(boolean continuous) {
            this.continuous = continuous;
        }

        public boolean isOnce() {
            return once;
        }

        public void setOnce(boolean once) {
            this.once = once;
        }

        public long getInterval() {
            return interval;
        }

        public void setInterval(long interval) {
            this.interval = interval;
        }
    }

    /**
     * Called for each accepted fix with the raw AMap location and its coordinates as a LatLng.
     */
    public interface LocationReceiver{
        void onLocationReceive(AMapLocation location,LatLng currentLocation);
    }
}
