/*
 * Groups nearby map points into one AMap marker. The constructor fixes a square screen-space area
 * around a first item, and callers add further items that fall inside getBounds. updateOptions
 * then builds the MarkerOptions and icon, and setMarker(null) or addToMap puts the marker on the
 * map. A one-item group shows that item's own bitmap at its exact position; a larger group sits at
 * the mean of its items' coordinates and is labelled with a count or a city name. The marker's
 * attached object is the item for one member and the group itself otherwise, so click handling can
 * tell them apart.
 */
package com.melveren.yongche.map.cluster;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.tools.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * describe: 地图上显示的聚合物，可能是单一金刚停车点，也可能是金刚停车点的聚合
 * <p>
 */
public class ClusterGroup {
    /**
     * Geographic box spanning GridSize pixels on each side of the first item, as projected when
     * the group was built; it does not follow later zoom changes.
     */
    private LatLngBounds bounds2; //以item为中心的经纬度范围
    private ArrayList<ClusterItem> items;    //在该范围内的地图点item
    /**
     * Zoom passed to the last updateOptions call; createIcon reads it, so it stays 0 until
     * updateOptions runs.
     */
    private float zoom;
    /**
     * Compared against R.id.fenshi to choose between car-count icons and plain member-count icons.
     */
    private int type;
    //在地图上对应的Marker
    private Marker bounds;
    private AMap map;
    private MarkerOptions markerOptions;
    /**
     * Set only by updateOptions: the sole item when the group has one member, null when it has
     * several.
     */
    private ClusterItem singleItem;

    public ClusterGroup(ClusterItem item, int GridSize,
                        Projection proj, AMap map, int type) {
        this.map = map;
        this.type = type;
        //将地图上的坐标转换为屏幕上的坐标
        Point center = proj.toScreenLocation(item.getClusterLatLng());
        // Screen y grows downward, so south-west is left of and below the centre. Example: centre
        // (500, 800) with GridSize 100 gives SW (400, 900) and NE (600, 700).
        Point southwest = new Point(center.x - GridSize, center.y + GridSize);
        Point northeast = new Point(center.x + GridSize, center.y - GridSize);
        //将屏幕上的坐标转换为地图上的坐标
        LatLng llSW = proj.fromScreenLocation(southwest);
        LatLng llNE = proj.fromScreenLocation(northeast);
        bounds2 = new LatLngBounds(llSW, llNE);
        items = new ArrayList<ClusterItem>();
        items.add(item);
    }

    /**
     * 获取以item为中心的一定经纬度范围
     *
     * @return LatLngBounds
     */
    public LatLngBounds getBounds() {
        return bounds2;
    }

    public ClusterItem getSingleItem() {
        return singleItem;
    }

    public ArrayList<ClusterItem> getItems() {
        return items;
    }

    //根据变更好的items更新相应的地图上的点的经纬度与icon
    public void updateOptions(float zoom) {
        int size = items.size();
        // With no items nothing is rebuilt, not even zoom.
        if (size != 0) {
            // Stored before createIcon is called below, because the multi-item icon depends on it.
            this.zoom = zoom;
            if (size == 1) {
                singleItem = items.get(0);
                LatLng latlng = items.get(0).getClusterLatLng();
                markerOptions = new MarkerOptions();
                markerOptions.position(latlng)
                        .title(items.get(0).getClusterName());
                // Horizontally centred, and 80% of the way down the icon, so the lower part of the
                // bitmap marks the spot.
                markerOptions.anchor(0.5f, 0.8f);
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(createIcon()));
            } else {
                singleItem = null;
                LatLng latlng;
                double lat = 0, lon = 0;
                for (ClusterItem clusterItem : items) {
                    lat += clusterItem.getClusterLatLng().latitude;
                    lon += clusterItem.getClusterLatLng().longitude;
                }
                // Plain arithmetic mean of the members. Example: (30.0, 120.0) and (32.0, 122.0)
                // give (31.0, 121.0).
                latlng = new LatLng(lat / size, lon / size);
                markerOptions = new MarkerOptions();
                markerOptions.position(latlng);
                markerOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(createIcon()));

            }
        }
    }

    //向该聚合物中添加新的元素
    public void addItem(ClusterItem item) {
        items.add(item);
    }

    public Marker getMarker() {
        return bounds;
    }

    //设置Marker，为空时根据容纳的元素个数将此聚合物加入到地图中
    public void setMarker(Marker bounds) {
        // Null creates a new marker from markerOptions, so updateOptions must have run first; a
        // non-null marker is adopted as is.
        if (bounds == null) {
            addToMap();
        } else {
            this.bounds = bounds;
        }
    }

    public void addToMap() {
        if (items.size() == 1) {
            // Relies on the markerOptions built by the most recent updateOptions call.
            bounds = map.addMarker(markerOptions);
            ClusterItem item = items.get(0);
            // A fenshi point with zero cars is still drawn but cannot be clicked.
            if (type == R.id.fenshi && ((ClusterItem) item).getCars(R.id.fenshi) == 0)
                bounds.setClickable(false);
            // The item, not the group, is attached, so a click yields the point itself.
            bounds.setObject(item);
        } else {
            bounds = map.addMarker(markerOptions);
            bounds.setObject(this);
        }
    }

    /**
     * Assumes a marker exists; bounds stays null until setMarker or addToMap has run.
     */
    public void removeMarker() {
        bounds.remove();
    }

    /**
     * 根据不同的类型生成图片，类型为分时金刚停车点 以及所有停车点
     *
     * @return
     */
    public Bitmap createIcon() {
        // One member: the item draws its own bitmap for this type.
        if (items.size() == 1) {
            return items.get(0).getImageBitmap(type, false);
        }
        if (type == R.id.fenshi) {
            //地图缩放等级较小时，显示该片区内点位最多的城市名称
            if (zoom <= 7) {
                // Counts items per city and keeps the city with the most items. Because the
                // comparison is >=, a tie goes to whichever city the HashMap iterates last.
                int count = 0;
                String maxCityName = items.get(0).getClusterCity();
                HashMap<String, Integer> cityMap = new HashMap<>();
                for (ClusterItem clusterItem : items) {
                    String city = clusterItem.getClusterCity();
                    Integer cityCount = cityMap.get(city);
                    if (cityCount == null) {
                        cityCount = 0;
                    }
                    cityMap.put(city, ++cityCount);
                }
                for (Map.Entry<String, Integer> entry : cityMap.entrySet()) {
                    Integer charCount = entry.getValue();
                    if (charCount == null) {
                        charCount = 0;
                    }
                    if (charCount >= count) {
                        count = charCount;
                        maxCityName = entry.getKey();
                    }
                }
                //根据是否获取到城市名称进行城市名称与车辆数的显示
                if (!TextUtils.isEmpty(maxCityName))
                    return BitmapUtils.createCountBitmap(maxCityName, MainAppcation.getInstance(),
                            R.drawable.short_cluster_img, R.color.white);
                else {
                    // No usable city name: fall back to the summed fenshi car count of all
                    // members.
                    int total = 0;
                    for (ClusterItem clusterItem : items) {
                        int cars = clusterItem.getCars(R.id.fenshi);
                        total += cars;
                    }
                    // A zero total is drawn in white; any other total is drawn in yellow_mine.
                    if (total == 0)
                        return BitmapUtils.createCountBitmap(String.valueOf(total), MainAppcation.getInstance(),
                                R.drawable.short_cluster_img, R.color.white);
                    return BitmapUtils.createCountBitmap(String.valueOf(total), MainAppcation.getInstance(),
                            R.drawable.short_cluster_img, R.color.yellow_mine);
                }
            } else {
                // Above zoom 7 the label is always the total car count. Example: members with 2, 0
                // and 3 cars show 5.
                int count = 0;
                for (ClusterItem clusterItem : items) {
                    int cars = clusterItem.getCars(R.id.fenshi);
                    count += cars;
                }
                if (count == 0)
                    return BitmapUtils.createCountBitmap(String.valueOf(count), MainAppcation.getInstance(),
                            R.drawable.short_cluster_img, R.color.white);
                return BitmapUtils.createCountBitmap(String.valueOf(count), MainAppcation.getInstance(),
                        R.drawable.short_cluster_img, R.color.yellow_mine);
            }
        } else {
            // Any other type labels the group with its member count.
            return BitmapUtils.createCountBitmap(String.valueOf(items.size()), MainAppcation.getInstance(),
                    R.drawable.short_cluster_img, R.color.yellow_mine);
        }
    }
}
