/*
 * Drives an AMap map in several display modes. It handles camera, marker-click, map-click,
 * info-window and route-search callbacks, rebuilds the markers for the current mode, and forwards
 * events to the registered listeners. Data enters through setClusterItems, setCities and
 * setCityZooms; each clears both cluster lists, sets needsRefresh and calls
 * onCameraChangeFinish(null), which picks the zoom tier and rebuilds and shows the fenshi or
 * chongdian clusters. Route drawing runs from routeToPoint to an asynchronous walk search, whose
 * callback draws the path, writes the distance and time text into infoText and reopens the
 * selected marker's info window for getInfoWindow to fill. The tier state in lastZoomLevel and the
 * needsRefresh flag are shared by both cluster modes.
 */
package com.melveren.yongche.ui.main.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.AlphaAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.map.MapEventListener;
import com.melveren.yongche.map.WalkRouteOverlay;
import com.melveren.yongche.map.cluster.ClusterGroup;
import com.melveren.yongche.map.cluster.ClusterItem;
import com.melveren.yongche.map.cluster.ClusterMarker;
import com.melveren.yongche.map.helper.LocationDuty;
import com.melveren.yongche.message.ChangeAdCodeEvent;
import com.melveren.yongche.message.TSRequestCitysEvent;
import com.melveren.yongche.model.response.City;
import com.melveren.yongche.model.response.CityZoom;
import com.melveren.yongche.model.response.NetworkInfo;
import com.melveren.yongche.test.ScrollingTextView;
import com.melveren.yongche.tools.AppUtils;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The constructor registers this instance as the map's camera, marker-click, map-click and
 * info-window listener and as the route search listener, so each of those callbacks lands here.
 */
public class MapHelper extends LocationDuty implements AMap.InfoWindowAdapter,
        AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        RouteSearch.OnRouteSearchListener {
    /**
     * Notified from onCameraChangeFinish only when the map reports a real camera change, not when
     * a data setter triggers a refresh with a null position.
     */
    public interface CameraChangeCallback{
        void onCameraChanged();
    }

    /**
     * 城市级缩放级别
     */
    public static final int CITY_ZOOM_LEVEL = 9;
    /**
     * Zoom tiers: zoom 9 or less shows city clusters, above 9 up to 11 shows district clusters,
     * and above 11 shows single items. MARKER_ZOOM_LEVEL only labels that last tier in
     * lastZoomLevel and in ClusterMarker levels; no zoom is compared with it.
     */
    public static final int DISTRICT_ZOOM_LEVEL = 11;
    public static final int MARKER_ZOOM_LEVEL = 18;

    private CameraChangeCallback cameraChangeListener;
    private MapEventListener mapEventListener;

    /**
     * Set from routeToPoint's focus flag and consumed by onWalkRouteSearched. The path is drawn
     * and the camera fitted only when this is true, and it is then reset, so a later unfocused
     * result only updates the text.
     */
    private boolean routeRequested;
    /**
     * 当前的点集合
     */
    private List<ClusterItem> clusterItems = new ArrayList<>();

    /**
     * 分时当前显示的Cluster
     */
    private List<ClusterMarker> fenshiClusters = new ArrayList<>();
    /**
     * 充电当前显示的Cluster
     */
    private List<ClusterMarker> chongdianClusters = new ArrayList<>();
    /**
     * 需要刷新Cluster，用于解决同一个Cluster重复进入
     * 当缩放变化之后会改变依赖维度，则需要刷新
     */
    private boolean needsRefresh = false;
    /**
     * Starts above any real zoom, so the first onCameraChangeFinish never counts as zooming in
     * past CITY_ZOOM_LEVEL. For example, a first zoom of 10 finds 100 > 9 and posts no
     * ChangeAdCodeEvent.
     */
    private float lastCameraZoom = 100;
    /**
     * Tier the current cluster list was built for, shared by the fenshi and chongdian updaters. A
     * tier change clears the list so it is rebuilt; staying in the same tier reuses the list.
     */
    private int lastZoomLevel;

    /**
     * 当前显示模式
     */
    private int displayMode = R.id.fenshi;

    /**
     * Inflated once and reused for every fenshi info window; each call overwrites its text.
     */
    private View infoWindowView;
    /**
     * Inflated once and reused for every changshi info window; getInfoWindow rebinds its views and
     * click listener on each call.
     */
    private View scenicInfoWindowView;

    /**
     * Separate from the inherited myLocationMarker, which routeToPoint uses as the route start.
     */
    private Marker locationMarker;
    /**
     * Created lazily by getClusterMarkers. It holds the markers placed by renderMarkers, in list
     * order, so the next render can remove them and highlightMarker can index them.
     */
    private ArrayList<Marker> clusterMarkers;
    private Marker myCarMarker;

    /**
     * Fenshi selection: clearSelectedMarker restores it, updateCarNum redraws its count, and
     * onWalkRouteSearched reopens its info window.
     */
    private Marker selectedMarker;
    private Marker chargeMarker;

    private RouteSearch routeSearch;
    private WalkRouteOverlay walkRouteOverlay;

    /**
     * Used only at the city tier: cities for fenshi and cityZooms for chongdian.
     */
    private List<City> cities;
    private List<CityZoom> cityZooms;

    /**
     * Text for the fenshi info window. It is cleared on each ClusterItem marker tap and filled by
     * onWalkRouteSearched, so the window shows the loading text until a route result arrives.
     */
    private String infoText;

    /**
     * Once this runs, every camera stop, marker tap, map tap and info-window request on aMap comes
     * here; listeners set later receive only what these handlers forward.
     */
    public MapHelper(Context context, AMap aMap) {
        super(context, aMap);
        routeSearch = new RouteSearch(MainAppcation.getInstance());
        routeSearch.setRouteSearchListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setInfoWindowAdapter(this);
    }

    public void setCameraChangeListener(CameraChangeCallback cameraChangeListener) {
        this.cameraChangeListener = cameraChangeListener;
    }

    public void setMapEventListener(MapEventListener mapEventListener) {
        this.mapEventListener = mapEventListener;
    }

    /**
     * Drops the overlay after removing it, so onWalkRouteSearched does not remove it again. With
     * no overlay the call does nothing.
     */
    public void clearWalkRoute() {
        if (walkRouteOverlay != null) {
            walkRouteOverlay.removeFromMap();
            walkRouteOverlay = null;
        }
    }

    public Marker getLocationMarker() {
        return locationMarker;
    }

    /**
     * Returns null until showLocationMarker has created the marker.
     */
    public LatLng getLocationPosition() {
        Marker locationMarker = getLocationMarker();
        return locationMarker != null ? locationMarker.getPosition() : null;
    }

    /**
     * 显示当前位置
     */
    public void showLocationMarker(Context context, boolean visible) {
        // 添加自己定制的marker
        if (locationMarker == null || locationMarker.isRemoved()) {
            // A marker is rebuilt only when it is missing or has been removed from the map;
            // otherwise only its visibility and stacking change.
            MarkerOptions options = new MarkerOptions();
            options.draggable(false);
            options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
                    .decodeResource(MainAppcation.getInstance().getResources(),
                            R.drawable.timeshare_pic_location)));
            // The anchor sits near the bottom centre, so the icon's lower tip lands on the pinned
            // point.
            options.anchor(0.5f, 0.9f);
            locationMarker = aMap.addMarker(options);

            // Pinned by screen pixels, the marker stays at a fixed spot while the map pans; on a
            // 1080×1920 screen it sits at (540, 640).
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int screenHeight = ScreenUtils.getScreenHeight(context);
            // 固定当前位置到屏幕水平居中、上方三分之一处
            locationMarker.setPositionByPixels(screenWidth / 2, screenHeight / 3);
        }
        locationMarker.setVisible(visible);
        locationMarker.setToTop();
        // Z index 2 plus setToTop keeps it above cluster markers; onCameraChangeFinish calls
        // setToTop again after redrawing clusters.
        locationMarker.setZIndex(2);

        if (!locationMarker.isVisible() && visible) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
            alphaAnimation.setDuration(600);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            locationMarker.setAnimation(alphaAnimation);
            locationMarker.startAnimation();
        }
    }

    /**
     * ****************************************
     * <p/>
     * 常时，充电，大客户
     * <p/>
     * ****************************************
     */

    public ArrayList<Marker> getClusterMarkers() {
        // Lazy creation means callers never see null, even before the first renderMarkers.
        if (clusterMarkers == null) {
            clusterMarkers = new ArrayList<>();
        }
        return clusterMarkers;
    }

    public void showMyCarAt(ClusterItem item) {
        // A null item hides the car marker. Otherwise only dakehu mode shows it at the item's
        // position, reusing a single marker; the other three modes hide it, and any other
        // displayMode value leaves it as it is.
        if (item == null) {
            if (myCarMarker != null) {
                myCarMarker.setVisible(false);
            }
        } else {
            LatLng positon = item.getClusterLatLng();
            switch (displayMode) {
                case R.id.fenshi:
                case R.id.chongdian:
                case R.id.changshi:
                    if (myCarMarker != null) {
                        myCarMarker.setVisible(false);
                    }
                    break;
                case R.id.dakehu:
                    if (myCarMarker == null) {
                        MarkerOptions options = new MarkerOptions();
                        options.anchor(0.5f, 0.5f)
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.mycar))
                                .position(positon);
                        myCarMarker = aMap.addMarker(options);
                    } else {
                        myCarMarker.setPosition(positon);
                    }
                    myCarMarker.setVisible(true);
                    break;
            }
        }
    }

    /**
     * 根据list显示所有Marker
     */
    public void renderMarkers(ArrayList<ClusterItem> list) {

        // 将所有标记移除
        for (Marker marker : getClusterMarkers()) {
            // Each call replaces the whole set. Old markers are removed and the cache is emptied
            // before the empty check, so passing null or an empty list just clears them.
            marker.remove();
        }
        // 清空缓存数据
        getClusterMarkers().clear();
        if (list == null || list.size() == 0) {
            return;
        }

        for (ClusterItem item : list) {
            LatLng latLng = item.getClusterLatLng();
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.car))
                    .position(latLng);
            Marker marker = aMap.addMarker(markerOptions);
            // The item is attached so onMarkerClick can read it back from the marker.
            marker.setObject(item);
            // A (0,0) position means no location. Such markers are still added and cached, so
            // indexes keep matching the list, but they stay hidden.
            if (latLng.latitude == 0 && latLng.longitude == 0) {
                marker.setVisible(false);
            } else {
                marker.setVisible(true);
            }
            // 缓存
            getClusterMarkers().add(marker);
        }
    }

    /**
     * position is an index into the list last passed to renderMarkers. That marker gets the chosen
     * icon and a focused walk route, and all others go back to the car icon; an index out of range
     * only resets every icon.
     */
    public void highlightMarker(int position) {
        for (int i = 0; i < getClusterMarkers().size(); i++) {
            if (i == position) {
                getClusterMarkers().get(i).setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.choose));
                LatLng markerLatLng = clusterMarkers.get(i).getPosition();
                // (0,0) counts as no location, as in renderMarkers, so no route is requested for
                // it.
                if (markerLatLng.latitude != 0 || markerLatLng.longitude != 0) {
                    // 绘制路线
                    routeToPoint(clusterMarkers.get(i).getPosition(), true);
                }
            } else {
                getClusterMarkers().get(i).setIcon(BitmapDescriptorFactory
                        .fromResource(R.drawable.car));
            }
        }
    }

    /**
     * ****************************************************
     * 分时
     *
     * 分时单独细分出来，主要在于要进行 聚合
     *
     * ****************************************************
     */

    /**
     * 清除上一次分时选择的点
     */
    public void clearSelectedMarker() {
        // Restores the unselected fenshi bitmap (flag false) and closes the info window before
        // dropping the reference. A marker whose object is not a ClusterItem keeps its current
        // icon.
        if (selectedMarker != null) {
            Object object = selectedMarker.getObject();
            if (object != null && object instanceof ClusterItem) {
                ClusterItem clusterItem = (ClusterItem) object;
                // 恢复上一次Marker样式
                selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(clusterItem.getImageBitmap(R.id.fenshi, false)));
            }
            if (selectedMarker.isInfoWindowShown()){
                selectedMarker.hideInfoWindow();
            }
            selectedMarker = null;
        }
    }

    /**
     * Only stores the reference; no selected icon is applied here, while clearSelectedMarker later
     * applies the unselected one.
     */
    public void setSelectedMarker(Marker selectedMarker) {
        this.selectedMarker = selectedMarker;
    }

    /**
     * 实时显示的数量
     */
    public void updateCarNum(int appCarNum) {
        // Acts only when the selected marker carries a NetworkInfo, and redraws only if the count
        // differs from getCars(R.id.fenshi). For example, a stored 3 with a new 5 redraws with 5,
        // while a new 3 does nothing.
        if (selectedMarker != null) {
            Object object = selectedMarker.getObject();
            if (object instanceof NetworkInfo) {
                NetworkInfo networkInfo = (NetworkInfo) object;
                int cars = networkInfo.getCars(R.id.fenshi);
                if (appCarNum != cars) {
                    // 如果不相同需要刷新Marker
                    networkInfo.setAppCarNum(appCarNum);

                    selectedMarker.setIcon(BitmapDescriptorFactory
                            .fromBitmap(BitmapUtils.createMarkerBitmap(MainAppcation.getInstance(),
                                    networkInfo.getTypeCode(), appCarNum)));
                }
            }
        }
    }

    /**
     * 清除上一次充电选择的点
     */
    public void clearChargeMarker() {
        // Unlike clearSelectedMarker, this keeps the chargeMarker reference and does not touch an
        // info window; it only restores the unselected chongdian icon.
        if (chargeMarker != null) {
            Object object = chargeMarker.getObject();
            if (object != null && object instanceof ClusterItem) {
                ClusterItem clusterItem = (ClusterItem) object;
                // 恢复上一次Marker样式
                chargeMarker.setIcon(BitmapDescriptorFactory.fromBitmap(clusterItem.getImageBitmap(R.id.chongdian, false)));
            }
        }
    }

    /**
     * 设置充电选择的点
     */
    public void setChargeMarker(Marker chargeMarker) {
        this.chargeMarker = chargeMarker;
    }

    /**
     * 绘制路线
     */
    public void routeToPoint(LatLng latLng, boolean focus) {
        // A null target, a (0,0) target, or no inherited myLocationMarker yet returns without a
        // search and leaves routeRequested unchanged.
        if (latLng == null || latLng.latitude == 0 && latLng.longitude == 0) {
            return;
        }
        if (myLocationMarker == null) {
            return;
        }

        // Stored before the asynchronous search so the result callback knows whether to draw and
        // zoom. A second call before the first result arrives overwrites it.
        routeRequested = focus;
        calculateWalkRoute(myLocationMarker.getPosition(), latLng);
    }

    /**
     * 开始搜索路径规划方案
     */
    private boolean calculateWalkRoute(@NonNull LatLng start, @NonNull LatLng end) {
        // Converts both map LatLngs into the search service's LatLonPoint. It returns true once
        // the request is queued; the outcome arrives only through onWalkRouteSearched.
        final LatLonPoint mStartPoint = new LatLonPoint(start.latitude, start.longitude);
        final LatLonPoint mEndPoint = new LatLonPoint(end.latitude, end.longitude);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
        routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
        return true;
    }

    /**
     * ****************************************************
     * 常时，充电，分时组装函数
     *
     * 每次刷新都会把所有数据传进来
     *
     * ****************************************************
     */

    /**
     * 充电点，常时点,可以直接显示，有点注意，需要清空以前的数据，再加入
     */
    public void setClusterItems(ArrayList<ClusterItem> items, final int mode) {
        // mode becomes displayMode for all later camera, click, car-marker and info-window
        // handling.
        this.displayMode = mode;
        this.needsRefresh = true;
        // 之前的总的点清空，避免有重复
        clusterItems.clear();
        if (items != null && items.size() > 0) {
            clusterItems.addAll(items);
        }

        // -----------------------------
        // Cluster 封装
        // -----------------------------

        // 这样下面方法才会遍历
        for (ClusterMarker marker : fenshiClusters) {
            // Both lists are cleared whatever the mode, so markers of a previous mode do not stay
            // on the map, and an empty list makes the tier updater rebuild from the new data.
            marker.clearMarker();
        }
        fenshiClusters.clear();

        for (ClusterMarker marker : chongdianClusters) {
            marker.clearMarker();
        }
        chongdianClusters.clear();

        //刷新数据,传null只是用于调用，无意义
        onCameraChangeFinish(null);
    }

    /**
     * 分时进来
     */
    public void setCities(final ArrayList<City> list) {
        // Stores the list reference itself; it is read only at the city tier in fenshi mode.
        this.cities = list;
        this.needsRefresh = true;

        for (ClusterMarker marker : fenshiClusters) {
            marker.clearMarker();
        }
        fenshiClusters.clear();

        for (ClusterMarker marker : chongdianClusters) {
            marker.clearMarker();
        }
        chongdianClusters.clear();

        //刷新数据,传null只是用于调用，无意义
        onCameraChangeFinish(null);
    }

    /**
     * 充电进来
     */
    public void setCityZooms(final ArrayList<CityZoom> list) {
        // Stores the list reference itself; it is read only at the city tier in chongdian mode.
        this.cityZooms = list;
        this.needsRefresh = true;

        for (ClusterMarker marker : fenshiClusters) {
            marker.clearMarker();
        }
        fenshiClusters.clear();

        for (ClusterMarker marker : chongdianClusters) {
            marker.clearMarker();
        }
        chongdianClusters.clear();

        //传null只是用于调用，无意义
        onCameraChangeFinish(null);
    }

    /**
     * 缩放级别。建立的Cluster级别
     *
     * @param gridSize 聚合网格大小
     */
    private ArrayList<ClusterGroup> buildClusters(final int gridSize) {
        // Screen-space grouping: items whose projected point falls inside the screen rectangle are
        // kept. Each kept item then joins the first existing group whose bounds contain it, or
        // starts a new ClusterGroup of gridSize, so the result follows list order.
        Projection projection = aMap.getProjection();
        // 获取显示的屏幕大小
        int screenWidth = ScreenUtils.getScreenWidth(MainAppcation.getInstance());
        int screenHeight = ScreenUtils.getScreenHeight(MainAppcation.getInstance());

        // 先获取屏幕显示的Item
        ArrayList<ClusterItem> itemsTmp = new ArrayList<>();
        for (ClusterItem clusterItem : clusterItems) {
            // 转换成屏幕像素点
            Point poi = projection.toScreenLocation(clusterItem.getClusterLatLng());
            // 是否在区域范围内
            if (poi != null && poi.x >= 0 && poi.y >= 0 && poi.x <= screenWidth && poi.y <= screenHeight) {
                itemsTmp.add(clusterItem);
            }
        }

        ArrayList<ClusterGroup> groupItems = new ArrayList<>();
        for (ClusterItem item : itemsTmp) {
            boolean found = false;
            for (ClusterGroup gItem : groupItems) {
                if (gItem.getBounds().contains(item.getClusterLatLng())) {
                    gItem.addItem(item);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // 不是包含在已存在marker
                groupItems.add(new ClusterGroup(item, gridSize, projection,
                        aMap, displayMode));
            }
        }
        return groupItems;
    }

    /**
     * ****************************************************
     * 分时
     *
     * ****************************************************
     */


    private ArrayList<ClusterMarker> updateFenshiClusters(boolean forceRefresh) {
        // The tier comes from the current zoom: 8.0 gives city, 10.5 gives district and 14 gives
        // single items. The list is rebuilt only when the tier changed or forceRefresh is set;
        // otherwise the existing ClusterMarkers are reused and only refiltered.
        CameraPosition position = aMap.getCameraPosition();
        float zoom = position.zoom;
        if (zoom <= CITY_ZOOM_LEVEL) {
            // 移除之前级别的Cluster
            if (lastZoomLevel != CITY_ZOOM_LEVEL || forceRefresh) {
                for (ClusterMarker cluster : fenshiClusters) {
                    cluster.clearMarker();
                }
                fenshiClusters.clear();
            }

            // Missing city data posts TSRequestCitysEvent and leaves the list empty; a later
            // setCities triggers a refresh that fills it.
            if (cities != null && cities.size() != 0) {
                if (fenshiClusters.size() == 0) {
                    for (City city : cities) {
                        fenshiClusters.add(new ClusterMarker(aMap, city));
                    }
                }
            } else {
                // 城市数据为空时请求城市列表
                EventBus.getDefault().post(new TSRequestCitysEvent());
            }
            lastZoomLevel = CITY_ZOOM_LEVEL;
        } else if (zoom <= DISTRICT_ZOOM_LEVEL) {
            // 移除CITY的Cluster
            if (lastZoomLevel != DISTRICT_ZOOM_LEVEL || forceRefresh) {
                for (ClusterMarker cluster : fenshiClusters) {
                    cluster.clearMarker();
                }
                fenshiClusters.clear();
            }

            if (fenshiClusters.size() == 0) {
                // 根据区县分组
                HashMap<String, ArrayList<ClusterItem>> dict
                        = new HashMap<String, ArrayList<ClusterItem>>();
                // Groups every item, on screen or not, by getClusterDistrict into one
                // ClusterMarker per district. HashMap order makes the marker order arbitrary, and
                // a null district forms its own group.
                for (ClusterItem car : clusterItems) {
                    String district = car.getClusterDistrict();
                    ArrayList<ClusterItem> list = dict.get(district);
                    if (list == null) {
                        list = new ArrayList<ClusterItem>();
                    }
                    list.add(car);
                    dict.put(district, list);
                }

                for (Map.Entry<String, ArrayList<ClusterItem>> dictItem : dict.entrySet()) {
                    ArrayList<ClusterItem> value1 = dictItem.getValue();
                    fenshiClusters.add(new ClusterMarker(aMap, value1,
                            DISTRICT_ZOOM_LEVEL));
                }
            }
            lastZoomLevel = DISTRICT_ZOOM_LEVEL;
        } else {
            // 移除DISTRICT的Cluster
            if (lastZoomLevel != MARKER_ZOOM_LEVEL || forceRefresh) {
                for (ClusterMarker cluster : fenshiClusters) {
                    cluster.clearMarker();
                }
                fenshiClusters.clear();
            }

            if (fenshiClusters.size() == 0) {
                // One ClusterMarker per item; no screen grid is applied at this tier.
                for (ClusterItem car : clusterItems) {
                    fenshiClusters.add(new ClusterMarker(aMap, car));
                }
            }

            lastZoomLevel = MARKER_ZOOM_LEVEL;
        }

        // 根据屏幕范围过滤出实际显示点
        ArrayList<ClusterMarker> filteredItems = new ArrayList<>();
        // Only clusters whose position lies in the visible bounds are returned for showMarker; the
        // others stay in the list for later camera moves.
        Projection projection = aMap.getProjection();
        LatLngBounds visibleRegion = projection.getVisibleRegion().latLngBounds;
        for (ClusterMarker item : fenshiClusters) {
            if (visibleRegion.contains(item.getPosition())) {
                filteredItems.add(item);
            }
        }

        // Cleared here instead of by the caller, so the next camera move reuses the list unless a
        // setter sets the flag again.
        needsRefresh = false;
        return filteredItems;
    }

    private void showFenshiClusters(ArrayList<ClusterMarker> clusters) {
        // An empty or null list returns without showing anything.
        if (clusters == null || clusters.size() == 0) {
            return;
        }
        for (ClusterMarker cluster : clusters) {
            cluster.showMarker();
        }
    }

    public void focusClusterById(int clusterId) {
        // Works only in fenshi mode and only at the single-item tier. It finds the item with that
        // id, centres the camera on its live marker and runs the same path as a tap; clusters at
        // city or district level are skipped, so at those zooms nothing happens.
        if (displayMode != R.id.fenshi || fenshiClusters == null || fenshiClusters.size() <= 0) {
            return;
        }
        for (ClusterMarker cluster : fenshiClusters) {
            int level = cluster.getLevel();
            switch (level) {
                case MARKER_ZOOM_LEVEL:
                    ClusterItem item = cluster.getItem();
                    if (item != null && item.getClusterId() == clusterId) {
                        Marker marker = cluster.getMarker();
                        if (marker != null && !marker.isRemoved()) {
                            // The loop does not stop at a match; if several items share the id,
                            // each one is moved to and clicked in turn.
                            aMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                            onMarkerClick(marker);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * ****************************************************
     * 充电
     *
     * ****************************************************
     */


    private ArrayList<ClusterMarker> updateChongdianClusters(boolean forceRefresh) {
        // Mirrors updateFenshiClusters, but uses cityZooms at the city tier and posts no request
        // when they are missing.
        CameraPosition position = aMap.getCameraPosition();
        float zoom = position.zoom;
        if (zoom <= CITY_ZOOM_LEVEL) {
            // 移除之前级别的Cluster
            if (lastZoomLevel != CITY_ZOOM_LEVEL || forceRefresh) {
                for (ClusterMarker cluster : chongdianClusters) {
                    cluster.clearMarker();
                }
                chongdianClusters.clear();
            }

            if (cityZooms != null && cityZooms.size() != 0) {
                if (chongdianClusters.size() == 0) {
                    for (CityZoom city : cityZooms) {
                        chongdianClusters.add(new ClusterMarker(aMap, city));
                    }
                }
            }
            lastZoomLevel = CITY_ZOOM_LEVEL;
        } else if (zoom <= DISTRICT_ZOOM_LEVEL) {
            // 移除CITY的Cluster
            if (lastZoomLevel != DISTRICT_ZOOM_LEVEL || forceRefresh) {
                for (ClusterMarker cluster : chongdianClusters) {
                    cluster.clearMarker();
                }
                chongdianClusters.clear();
            }

            if (chongdianClusters.size() == 0) {
                // 根据区县分组
                HashMap<String, ArrayList<ClusterItem>> dict
                        = new HashMap<String, ArrayList<ClusterItem>>();
                for (ClusterItem car : clusterItems) {
                    String district = car.getClusterDistrict();
                    ArrayList<ClusterItem> list = dict.get(district);
                    if (list == null) {
                        list = new ArrayList<ClusterItem>();
                    }
                    list.add(car);
                    dict.put(district, list);
                }

                for (Map.Entry<String, ArrayList<ClusterItem>> item : dict.entrySet()) {
                    ArrayList<ClusterItem> value = item.getValue();
                    chongdianClusters.add(new ClusterMarker(aMap, value,
                            DISTRICT_ZOOM_LEVEL));
                }
            }

            lastZoomLevel = DISTRICT_ZOOM_LEVEL;
        } else {
            // 移除DISTRICT的Cluster
            if (lastZoomLevel != MARKER_ZOOM_LEVEL || forceRefresh) {
                for (ClusterMarker cluster : chongdianClusters) {
                    cluster.clearMarker();
                }
                chongdianClusters.clear();
            }

            if (chongdianClusters.size() == 0) {
                for (ClusterItem car : clusterItems) {
                    chongdianClusters.add(new ClusterMarker(aMap, car));
                }
            }

            lastZoomLevel = MARKER_ZOOM_LEVEL;
        }

        // 根据屏幕范围过滤出实际显示点
        ArrayList<ClusterMarker> filteredItems = new ArrayList<>();
        Projection projection = aMap.getProjection();
        LatLngBounds visibleRegion = projection.getVisibleRegion().latLngBounds;
        for (ClusterMarker item : chongdianClusters) {
            if (visibleRegion.contains(item.getPosition())) {
                filteredItems.add(item);
            }
        }

        // Clears the same shared flag as the fenshi updater.
        needsRefresh = false;
        return filteredItems;
    }

    private void showChongdianClusters(ArrayList<ClusterMarker> clusters) {
        if (clusters == null || clusters.size() == 0) {
            return;
        }
        for (ClusterMarker cluster : clusters) {
            cluster.showMarker();
        }
    }

    /**
     * ****************************************************
     * 地图代理方法
     *
     * ****************************************************
     */


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Reads the zoom from the map instead of the argument, because the data setters call this
        // with null.
        float zoom = aMap.getCameraPosition().zoom;
        boolean shouldChangeMode = false;
        // Only zooming in across 9 counts. For example, 8.5 to 9.5 posts ChangeAdCodeEvent, while
        // 9.5 to 8.5 or 9.5 to 12 does not.
        if(lastCameraZoom <= CITY_ZOOM_LEVEL && zoom > CITY_ZOOM_LEVEL){
            shouldChangeMode = true;
        }
        lastCameraZoom = zoom;
        if(displayMode == R.id.fenshi) {
            if(shouldChangeMode){
                //通知变更AdCode
                EventBus.getDefault().post(
                        new ChangeAdCodeEvent(R.id.fenshi));
            }
            // needsRefresh is passed as forceRefresh, so after any data setter the tier list is
            // rebuilt even if the tier stayed the same.
            showFenshiClusters(updateFenshiClusters(needsRefresh));
            if (locationMarker != null && locationMarker.isVisible()) {
                // 需要把locationMarker提到最前
                locationMarker.setToTop();
            }
        } else if(displayMode == R.id.changshi){

        } else if(displayMode == R.id.chongdian){
            if(shouldChangeMode){
                //通知变更AdCode
                EventBus.getDefault().post(
                        new ChangeAdCodeEvent(R.id.chongdian));
            }
            showChongdianClusters(updateChongdianClusters(needsRefresh));
            if (locationMarker != null && locationMarker.isVisible()) {
                // 需要把locationMarker提到最前
                locationMarker.setToTop();
            }
        }
        // Only real camera moves, with a non-null position, reach cameraChangeListener.
        if(cameraPosition != null){
            if(cameraChangeListener != null){
                cameraChangeListener.onCameraChanged();
            }
        }
    }


    @Override
    public void onLocationReceive(AMapLocation aMapLocation, LatLng latLng) {
        // Runs the LocationDuty handling first, then forwards the same location to
        // mapEventListener if one is set.
        super.onLocationReceive(aMapLocation, latLng);

        if(mapEventListener != null){
            mapEventListener.locationReceive(aMapLocation,latLng);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Branches on the object attached to the marker. Every ClusterItem tap clears infoText, so
        // its window shows the loading text, and returns false; only type 1 items are passed to
        // mapEventListener.
        Object object = marker.getObject();
        if(object instanceof ClusterItem){
            // 聚焦到最前面
            marker.setToTop();
            infoText = null;

            ClusterItem item = (ClusterItem) object;
            if (1 == item.getClusterType()) {
                if(mapEventListener != null){
                    mapEventListener.onMarkerClick(marker);
                }
                return false;
            }
        } else if(object instanceof ClusterGroup){
            // Fits the camera to the group's members, skipping (0,0) positions, with 50 dp padding
            // over 1000 ms; returning true consumes the tap.
            ClusterGroup group = (ClusterGroup) object;
            ArrayList<ClusterItem> items = group.getItems();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            if(items != null) {
                int count = items.size();
                for (int i = 0; i < count; i++) {
                    if (items.get(i).getClusterLatLng().latitude != 0 || items.get(i).getClusterLatLng().longitude != 0) {
                        builder.include(items.get(i).getClusterLatLng());
                    }
                }
            }
            LatLngBounds bounds = builder.build();
            aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, AppUtils.dpToPx(50.0f)),1000,null);
            return true;
        } else if(object instanceof ClusterMarker){
            ClusterMarker clusterMarker = (ClusterMarker) object;
            // A city cluster zooms to 10, which falls in the district tier (above 9, up to 11), so
            // the next camera stop shows district clusters.
            if(clusterMarker.getLevel() == CITY_ZOOM_LEVEL){
                aMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(clusterMarker.getPosition(), 10),500,null);
            } else if(clusterMarker.getLevel() == DISTRICT_ZOOM_LEVEL){
                // A district cluster fits all its items, with the padding value 50 passed as is,
                // over 500 ms.
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for(ClusterItem item: clusterMarker.getItems()){
                    builder.include(item.getClusterLatLng());
                }

                LatLngBounds bounds = builder.build();//latlng为集合
                aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,
                        50),500,null);
            }
            return true;
        }
        // Markers with no attached object, or an object of another type, return false.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // In fenshi mode a tap on the empty map closes the selected marker's info window but keeps
        // the selection; the listener hears every tap.
        if(displayMode == R.id.fenshi){
            if (selectedMarker != null) {
                selectedMarker.hideInfoWindow();
            }
        }

        if(mapEventListener != null){
            mapEventListener.onMapClick(latLng);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returns a custom view only for markers with an attached object in fenshi or changshi
        // mode, and null in all other cases.
        View infoView = null;

        Object object = marker.getObject();
        if(object != null){
            if(displayMode == R.id.fenshi){
                if (infoWindowView == null) {
                    infoWindowView = LayoutInflater.from(MainAppcation.getInstance()).inflate(
                            R.layout.timeshare_info_window, null);
                }

                TextView tvMsg = (TextView) infoWindowView.findViewById(R.id.tvMsg);
                // infoText stays empty until onWalkRouteSearched fills it. A freshly tapped marker
                // shows the loading text, and the later showInfoWindow call rebuilds the window
                // with the distance.
                if (TextUtils.isEmpty(infoText)) {
                    tvMsg.setText("加载中...");
                } else {
                    tvMsg.setText(infoText);
                }

                infoView = infoWindowView;
            } else if(displayMode == R.id.changshi){
                if (scenicInfoWindowView == null) {
                    scenicInfoWindowView = LayoutInflater.from(MainAppcation.getInstance()).inflate(
                            R.layout.other_infowindow_view, null);
                }

                ScrollingTextView nameTv = (ScrollingTextView) scenicInfoWindowView.findViewById(R.id.name);
                ImageView imageViewGo = (ImageView) scenicInfoWindowView.findViewById(R.id.img_go);
                ImageView imageViewOut = (ImageView) scenicInfoWindowView.findViewById(R.id.img_view);

                // Changshi markers must carry a ClusterItem, because this cast is not checked.
                final ClusterItem info = (ClusterItem) object;

                nameTv.setText(info.getClusterName());
                if(info.hasImgs()){
                    imageViewOut.setVisibility(View.VISIBLE);
                    imageViewOut.setImageResource(R.drawable.home_icon_panoramicview);
                } else {
                    imageViewOut.setVisibility(View.GONE);
                }
                // A new listener is attached on every call so the buttons act on the item now
                // shown, since the view is shared between markers.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        switch (v.getId()) {
                            case R.id.img_go:
                                if(mapEventListener != null){
                                    mapEventListener.onInfoWindowClick(info);
                                }
                                break;
                            case R.id.img_view:
                                if(mapEventListener != null){
                                    mapEventListener.onClickVisible(info);
                                }
                                break;

                        }

                    }
                };
                imageViewGo.setOnClickListener(listener);
                imageViewOut.setOnClickListener(listener);

                infoView = scenicInfoWindowView;
            }
        }
        return infoView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * ****************************************************
     * 路线规划代理
     *
     * ****************************************************
     */

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {

        // Any code other than 1000 returns before touching the old overlay or infoText, so that
        // route and text stay as they were.
        if (errorCode != 1000) {
            return;
        }
        // 移除之前的路线
        if (walkRouteOverlay != null) {
            // Removed on every accepted result. When routeRequested is false no new overlay is
            // drawn, so the map is left without a path.
            walkRouteOverlay.removeFromMap();
        }
        // 已经拿到路线
        WalkPath walkPath = result.getPaths().get(0);

        // 需要聚焦时绘制路线并移动镜头
        if (routeRequested) {
            // Reset at once, so only one result per focused request moves the camera.
            routeRequested = false;
            LatLonPoint p = result.getStartPos();
            LatLng startLatlng = new LatLng(p.getLatitude(), p.getLongitude());
            // 绘制路线
            walkRouteOverlay = new WalkRouteOverlay(aMap,
                    walkPath,
                    result.getStartPos(),
                    result.getTargetPos());
            // Node icons and the start and end markers are hidden, so only the line itself is
            // drawn.
            walkRouteOverlay.setNodeIconVisibility(false);
            walkRouteOverlay.addToMap();
            walkRouteOverlay.hideStartMarker();
            walkRouteOverlay.hideEndMarker();

            // The bounds cover every polyline point of every step, so the whole path fits within
            // padding of 50, 50, 60 and 275 dp in newLatLngBoundsRect's argument order.
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            List<WalkStep> steps = walkPath.getSteps();
            for (WalkStep step : steps) {
                for (LatLonPoint latLng : step.getPolyline()) {
                    builder.include(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
                }
            }
            LatLngBounds bounds = builder.build();
            // Any exception from the camera update is swallowed; the route stays drawn and the
            // text is still built below.
            try {
                aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                        AppUtils.dpToPx(50f),AppUtils.dpToPx(50f),
                        AppUtils.dpToPx(60f),AppUtils.dpToPx(275f)));
            } catch (Exception e){

            }
        }

        // The distance is truncated to whole metres before formatting.
        int dis = (int) walkPath.getDistance();

        StringBuilder builder = new StringBuilder();

        // 距离
        if (dis > 1000) {
            builder.append(String.format(Locale.CHINA, "%.1f千米", dis / 1000f));
        } else {
            builder.append(String.format(Locale.CHINA, "%d米", dis));
        }
        //3000米以内显示步行时间
        if(dis <= 300 * 10){
            builder.append("·");
            // Dividing by 60 floors the duration to whole minutes. For example, 4500 gives 75
            // minutes and "1小时15分钟", while exactly 60 minutes stays "60分钟".
            long dur = walkPath.getDuration() / 60l;
            if (dur > 60) {
                long hour = dur / 60;
                long minutes = dur % 60;
                builder.append(String.format(Locale.CHINA, "%d小时%d分钟", hour, minutes));
            } else {
                builder.append(String.format(Locale.CHINA, "%d分钟", dur));
            }
        }

        infoText = builder.toString();

        // Reopening the window makes getInfoWindow run again with the new infoText. Without a
        // selected marker, the text waits until the next window is shown.
        if (selectedMarker != null) {
            selectedMarker.showInfoWindow();
            selectedMarker.setToTop();
        }
    }

    /**
     * 骑行路线规划回调
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
    }
}
