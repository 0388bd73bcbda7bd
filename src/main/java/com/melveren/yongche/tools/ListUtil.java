/*
 * Returns a copy of a list of map items sorted by straight-line distance from the user's last
 * known position, nearest first.
 */
package com.melveren.yongche.tools;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.melveren.yongche.app.MainAppcation;
import com.melveren.yongche.map.cluster.ClusterItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 概述：列表工具
 */
public class ListUtil {

    /**
     * 按与当前位置的直线距离由近到远排序（返回新列表，第一个最近）；位置未知时保持原顺序。
     * 没有坐标的排在最后。
     */
    public static <T extends ClusterItem> List<T> sort(List<T> list) {
        if (list == null) {
            return null;
        }
        // Works on a copy, so the caller's list keeps its order.
        List<T> sorted = new ArrayList<>(list);
        final LatLng myLatLng = MainAppcation.getInstance().getMyLatLng();
        // Without a known position the copy is returned unsorted.
        if (myLatLng == null) {
            return sorted;
        }
        Collections.sort(sorted, new Comparator<T>() {
            @Override
            public int compare(T a, T b) {
                // Collections.sort is stable, so items at equal distance keep their original
                // order.
                return Float.compare(distance(myLatLng, a), distance(myLatLng, b));
            }
        });
        return sorted;
    }

    private static float distance(LatLng from, ClusterItem item) {
        LatLng to = item == null ? null : item.getClusterLatLng();
        // Items with no coordinates get Float.MAX_VALUE and sink to the end.
        return to == null ? Float.MAX_VALUE : AMapUtils.calculateLineDistance(from, to);
    }
}
