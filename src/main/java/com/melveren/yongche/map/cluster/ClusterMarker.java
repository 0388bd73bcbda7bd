/*
 * Represents one map marker at one of three levels: a single point (level 18), an administrative
 * district (level 9), or a group of points at a caller-given level. getPosition and createIcon
 * branch on level. showMarker creates the AMap marker lazily and reuses it on later calls until
 * clearMarker removes it.
 */
package com.melveren.yongche.map.cluster;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.melveren.yongche.R;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.tools.BitmapUtils;
import com.melveren.yongche.tools.StringUtil;

import java.util.ArrayList;

/**
 * 业务场景：地图上显示聚合点与聚合区显示内容
 */
public class ClusterMarker {
    //点位列表
    private ArrayList<ClusterItem> items;
    //行政区信息
    private DistrictInfo district;
    //当前地图聚合的缩放等级
    private int level;
    //在地图上对应的Marker
    private Marker marker;
    private AMap map;
    //实际展示位置
    private LatLng position;
    //单点显示的item
    private ClusterItem item;

    public ClusterMarker(AMap map, ArrayList<ClusterItem> items, int level) {
        this.map = map;
        this.items = items;
        this.level = level;
    }

    public ClusterMarker(AMap map, ClusterItem item) {
        this.map = map;
        this.item = item;
        // 18 marks single-point mode, which getPosition, showMarker and createIcon all test for.
        this.level = 18;
    }

    public ClusterMarker(AMap map, DistrictInfo district) {
        this.map = map;
        // 9 marks district mode; both the position and the label come from district.
        this.level = 9;
        this.district = district;
    }

    public DistrictInfo getDistrict() {
        return district;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<ClusterItem> getItems() {
        return items;
    }

    public ClusterItem getItem() {
        return item;
    }

    public void setItem(ClusterItem item) {
        this.item = item;
    }

    public Marker getMarker() {
        return marker;
    }

    public void clearMarker() {
        if (marker != null) {
            // Nulling the field makes the next showMarker build a fresh marker instead of reusing
            // the removed one.
            marker.remove();
            marker = null;
        }
    }

    /**
     * 计算需要展示的位置：单点时使用点位坐标，行政区级别使用行政区坐标，其余使用点位的中心位置
     *
     * @return
     */
    public LatLng getPosition() {
        // Computed once and cached; later changes to items, item or district do not move it.
        if (position == null) {
            if (level == 18) {
                position = item.getClusterLatLng();
            } else if (level == 9) {
                double lat = 0, lng = 0;
                // District coordinates are strings, and a non-numeric value makes parseDouble
                // throw; without a district the position falls back to latitude 0, longitude 0.
                if (district != null) {
                    lat = Double.parseDouble(district.lat());
                    lng = Double.parseDouble(district.lng());
                }
                position = new LatLng(lat, lng);
            } else {
                int size = items.size();
                LatLng latlng;
                double lat = 0, lon = 0;
                for (ClusterItem clusterItem : items) {
                    lat += clusterItem.getClusterLatLng().latitude;
                    lon += clusterItem.getClusterLatLng().longitude;
                }
                // Mean of the member coordinates, e.g. (30, 120) and (32, 122) give (31, 121).
                latlng = new LatLng(lat / size, lon / size);
                position = latlng;
            }
        }
        return position;
    }

    /**
     * 显示地图点
     */
    public void showMarker() {
        // An existing marker is only made visible again; its icon and position are not rebuilt.
        if (marker != null) {
            if (!marker.isVisible())
                marker.setVisible(true);
        } else {
            MarkerOptions options = new MarkerOptions();
            options.position(getPosition());
            options.icon(BitmapDescriptorFactory.fromBitmap(createIcon()));
            options.anchor(0.5f, 0.9f);
            this.marker = map.addMarker(options);
            // Single points attach the item so a click yields the point itself; every other level
            // attaches this ClusterMarker.
            if (level == 18) {
                marker.setObject(item);
            } else {
                marker.setObject(this);
            }
        }
    }

    /**
     * 根据缩放等级展示不同的Icon，行政区级别时显示名称图形，单点时显示点位图标
     *
     * @return
     */
    private Bitmap createIcon() {
        // District level: the abbreviated district name, or an empty string when there is no
        // district.
        if (level == 9) {
            return BitmapUtils.createGradeBitmap(
                    StringUtil.abbreviate(district != null ? district.name() : ""),
                    MainAppcation.getInstance(), R.drawable.cluster_grade_first,R.color.yellow_mine);
        } else if (level == 11){
            // Level 11 labels the group with the district of its first item, so items must not be
            // empty.
            return BitmapUtils.createGradeBitmap(items.get(0).getClusterDistrict(), MainAppcation.getInstance(),
                    R.drawable.cluster_grade_second,R.color.yellow_mine);
        }else {
            // All other levels draw item's own bitmap as fenshi, so item must be set, either by
            // the single-point constructor or by setItem.
            int type = R.id.fenshi;
            return item.getImageBitmap(type, false);
        }
    }

}
